package com.xg.navigation;

import com.facebook.react.bridge.ReadableMap;

/**
 * A native callback handed to a JS page or alert under a callBackID; it is called with the map the
 * JS side answers with.
 */
public interface JSCallBack {
    void apply(ReadableMap readableMap);
}
