/*
 * Converts values between React Native bridge maps and plain values, in both directions.
 * getReadableValue reads one key of a ReadableMap as a Boolean, Double, String, HashMap or
 * ArrayList, and gives null for a null or any other type. getWritableMap builds the reply map for
 * a result. For a data result it also writes resultData, walking it recursively through putValue,
 * toWritableMap and toWritableArray, which accept the same kinds of values.
 */
package com.xg.storage.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.xg.storage.base.BaseDataResult
import com.xg.storage.base.BaseResult

/**
 * Moves values between React Native's maps and plain Java values (null, String, Boolean, Double,
 * Map, List) that AsyncStorageUtils stores.
 */
object ReadableHelper {

    /**
     * Every number comes back as a Double, so a stored 3 reads as 3.0.
     */
    fun getReadableValue(key: String, readableMap: ReadableMap): Any? {
        return when (readableMap.getType(key)) {
            ReadableType.Boolean -> readableMap.getBoolean(key)
            ReadableType.Number -> readableMap.getDouble(key)
            ReadableType.String -> readableMap.getString(key)
            ReadableType.Map -> readableMap.getMap(key)?.toHashMap()
            ReadableType.Array -> readableMap.getArray(key)?.toArrayList()
            else -> null
        }
    }

    /**
     * {resultCode, resultDesc} plus resultData for a BaseDataResult.
     */
    fun getWritableMap(result: BaseResult): WritableMap {
        val map = Arguments.createMap()
        map.putInt("resultCode", result.resultCode)
        map.putString("resultDesc", result.resultDesc)
        if (result is BaseDataResult<*>) {
            putValue(map, "resultData", result.resultData)
        }
        return map
    }

    /**
     * Int is checked before Number so ints stay ints. Other numbers such as Long or Float are
     * written as doubles, so a Long 5 becomes 5.0. Any unknown type is written as its toString.
     */
    private fun putValue(map: WritableMap, key: String, value: Any?) {
        when (value) {
            null -> map.putNull(key)
            is String -> map.putString(key, value)
            is Boolean -> map.putBoolean(key, value)
            is Int -> map.putInt(key, value)
            is Number -> map.putDouble(key, value.toDouble())
            is Map<*, *> -> map.putMap(key, toWritableMap(value))
            is List<*> -> map.putArray(key, toWritableArray(value))
            else -> map.putString(key, value.toString())
        }
    }

    private fun toWritableMap(value: Map<*, *>): WritableMap {
        val map = Arguments.createMap()
        // Keys of any type become strings through toString, so a null key becomes "null".
        for ((k, v) in value) {
            putValue(map, k.toString(), v)
        }
        return map
    }

    private fun toWritableArray(value: List<*>): WritableArray {
        val array = Arguments.createArray()
        for (item in value) {
            // The checks run in the same order as in putValue, so an array element and a map value
            // of the same kind are written the same way.
            when (item) {
                null -> array.pushNull()
                is String -> array.pushString(item)
                is Boolean -> array.pushBoolean(item)
                is Int -> array.pushInt(item)
                is Number -> array.pushDouble(item.toDouble())
                is Map<*, *> -> array.pushMap(toWritableMap(item))
                is List<*> -> array.pushArray(toWritableArray(item))
                else -> array.pushString(item.toString())
            }
        }
        return array
    }
}
