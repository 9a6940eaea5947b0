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
            JsonText.putValue(map, key, fromJavaValue(bundle.get(key)));
        }
        return map;
    }

    private static Object fromJavaValue(Object value) {
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Bundle) {
            return fromBundle((Bundle) value);
        } else if (value instanceof List) {
            WritableArray array = createArray();
            for (Object item : (List<?>) value) {
                JsonText.pushValue(array, fromJavaValue(item));
            }
            return array;
        }
        return value == null || value instanceof Boolean ? value : value.toString();
    }
}
