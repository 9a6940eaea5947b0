/*
 * Part of the React Native stand-in (not a React Native class): writes JavaScript values (null,
 * booleans, numbers, strings, ReadableMap/ReadableArray, Java maps and lists) as JSON text and
 * reads JSON text back into WritableNativeMap/WritableNativeArray values, as the bridge would
 * pass them. Whole numbers are written without a fraction.
 */
package com.facebook.react.bridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

public final class JsonText {

    private JsonText() {
    }

    public static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof ReadableMap) {
            value = ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            value = ((ReadableArray) value).toArrayList();
        } else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
            value = java.util.Arrays.asList((Object[]) value);
        }
        if (value == null) {
            out.append("null");
        } else if (value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                out.append((long) d);
            } else {
                out.append(new JsonPrimitive((Number) value));
            }
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                out.append(new JsonPrimitive(String.valueOf(entry.getKey()))).append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, item);
            }
            out.append(']');
        } else {
            out.append(new JsonPrimitive(String.valueOf(value)));
        }
    }

    /** Parses JSON text into a JavaScript value: null, Boolean, Double, String, WritableNativeMap or WritableNativeArray. */
    public static Object read(String json) {
        return fromJson(JsonParser.parseString(json));
    }

    public static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        } else if (element.isJsonObject()) {
            WritableNativeMap map = new WritableNativeMap();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object value = fromJson(entry.getValue());
                putValue(map, entry.getKey(), value);
            }
            return map;
        } else if (element.isJsonArray()) {
            WritableNativeArray array = new WritableNativeArray();
            for (JsonElement item : element.getAsJsonArray()) {
                pushValue(array, fromJson(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }

    /** Puts a JavaScript value (null, Boolean, Double, String, ReadableMap or ReadableArray). */
    static void putValue(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            map.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof ReadableMap) {
            map.putMap(key, (ReadableMap) value);
        } else {
            map.putArray(key, (ReadableArray) value);
        }
    }

    /** Pushes a JavaScript value (null, Boolean, Double, String, ReadableMap or ReadableArray). */
    static void pushValue(WritableArray array, Object value) {
        if (value == null) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Double) {
            array.pushDouble((Double) value);
        } else if (value instanceof String) {
            array.pushString((String) value);
        } else if (value instanceof ReadableMap) {
            array.pushMap((ReadableMap) value);
        } else {
            array.pushArray((ReadableArray) value);
        }
    }
}
