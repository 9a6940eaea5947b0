/*
 * Stand-in for React Native's ReadableMap: a JavaScript object handed to native code. Numbers
 * are doubles as in JavaScript; a missing key throws NoSuchKeyException, a value of another type
 * throws ClassCastException, and getString/getMap/getArray give null for a JavaScript null.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** Plain Java copy: numbers as Double, nested maps as HashMap, arrays as ArrayList. */
    HashMap<String, Object> toHashMap();
}
