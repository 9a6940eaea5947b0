/*
 * Turns a Bundle into a plain HashMap. toMap copies each key through convert, which recurses into
 * nested Bundles (as maps) and into Lists (as new ArrayLists), and passes any other value through
 * unchanged.
 */
package com.xg.navigation.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a page's Bundle back as a map, nested Bundles and lists included.
 */
public class MapConverter {

    /**
     * A null bundle gives an empty map rather than null, so callers can read the result without a
     * check.
     */
    public static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            map.put(key, convert(bundle.get(key)));
        }
        return map;
    }

    private static Object convert(Object value) {
        if (value instanceof Bundle) {
            return toMap((Bundle) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item));
            }
            return list;
        }
        return value;
    }
}
