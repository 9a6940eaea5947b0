/*
 * Stand-in for React Native's ReadableArray: a JavaScript array handed to native code, read by
 * index with the same typing rules as ReadableMap.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);

    /** Plain Java copy: numbers as Double, nested maps as HashMap, arrays as ArrayList. */
    ArrayList<Object> toArrayList();
}
