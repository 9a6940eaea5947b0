package com.selnotor.common.network.model;

import com.google.gson.JsonElement;

/**
 * An answer whose resultData is kept as parsed JSON, so resultData.toString() gives it back as
 * JSON text.
 */
public class BaseModel extends BaseResponse<JsonElement> {
}
