package com.selnotor.common.network.model;

/**
 * The envelope of every server answer: resultCode ("0" is success), resultDesc, resultData.
 */
public class BaseResponse<T> {

    public static final String SUCCESS = "0";

    public String resultCode;
    public String resultDesc;
    public T resultData;

    /** Any code other than "0", a missing one included. */
    public boolean isCodeInvalid() {
        return !SUCCESS.equals(resultCode);
    }
}
