package com.xg.navigation.bridge;

import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Turns the maps JS sends into Bundles for pages and activities. Whole numbers become ints (pages
 * read counts and indexes with getInt), maps become Bundles, arrays of maps become Bundle lists and
 * other arrays plain lists.
 */
public class BundleConverter {

    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (map.getType(key)) {
                case Null:
                    // A JS null is stored as a null string, so the key still exists in the Bundle.
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, map.getBoolean(key));
                    break;
                case Number:
                    double number = map.getDouble(key);
                    // Example: 3.0 becomes int 3 and 2.5 stays a double. 3e9 is above
                    // Integer.MAX_VALUE and stays a double, so the int cast cannot overflow;
                    // -2147483648.0 also stays a double because its absolute value is above the
                    // limit.
                    if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                        bundle.putInt(key, (int) number);
                    } else {
                        bundle.putDouble(key, number);
                    }
                    break;
                case String:
                    bundle.putString(key, map.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(map.getMap(key)));
                    break;
                case Array:
                    putArray(bundle, key, map.getArray(key));
                    break;
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static void putArray(Bundle bundle, String key, ReadableArray array) {
        ArrayList<Object> list = toList(array);
        // An empty list starts as false, so [] is stored as a serializable list, not a parcelable
        // one.
        boolean allBundles = !list.isEmpty();
        for (Object item : list) {
            // A single item that is not a Bundle, a null included, makes the whole list
            // serializable.
            allBundles &= item instanceof Bundle;
        }
        if (allBundles) {
            bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) (ArrayList<?>) list);
        } else {
            // toList always returns an ArrayList, which is Serializable, so this cast holds.
            bundle.putSerializable(key, (Serializable) list);
        }
    }

    private static ArrayList<Object> toList(ReadableArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    double number = array.getDouble(i);
                    // Uses the same whole-number rule as toBundle. The casts to Object stop the
                    // conditional from promoting the int back to a double.
                    list.add(number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE ? (Object) (int) number : (Object) number);
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    list.add(toBundle(array.getMap(i)));
                    break;
                case Array:
                    // Nested arrays stay plain lists even when every item is a Bundle; only arrays
                    // directly under a map go through putArray.
                    list.add(toList(array.getArray(i)));
                    break;
            }
        }
        return list;
    }
}
