/*
 * Stand-in for React Native's Arguments: makes the maps and arrays native code hands to
 * JavaScript (plain Java WritableNativeMap/WritableNativeArray here), also from a Bundle.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** A Bundle as JavaScript gets it: numbers as numbers, Bundles as maps, lists and arrays as arrays. */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof List || value instanceof Object[]) {
                map.putArray(key, fromList(value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value)));
            } else {
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    private static WritableArray fromList(List<?> list) {
        WritableArray array = createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                array.pushMap(fromBundle((Bundle) value));
            } else if (value instanceof List) {
                array.pushArray(fromList((List<?>) value));
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
