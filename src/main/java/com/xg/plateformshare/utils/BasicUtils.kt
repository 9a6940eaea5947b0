/*
 * Null-tolerant readers for React Native ReadableMap values. Each checks hasKey first and returns
 * null when the key is absent (getType returns ReadableType.Null instead), so callers can treat
 * missing parameters as optional.
 */
package com.xg.plateformshare.utils

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

object BasicUtils {
    fun getString(key: String, readableMap: ReadableMap): String? {
        return if (readableMap.hasKey(key)) {
            readableMap.getString(key)
        } else {
            null
        }
    }


    fun getBoolean(key: String, readableMap: ReadableMap): Boolean? {
        return if (readableMap.hasKey(key)) {
            readableMap.getBoolean(key)
        } else {
            null
        }
    }


    fun getDouble(key: String, readableMap: ReadableMap): Double? {
        return if (readableMap.hasKey(key)) {
            readableMap.getDouble(key)
        } else {
            null
        }
    }

    /**
     * Only absence is mapped to null. The value's type is not checked here, so callers should pick
     * the getter that matches getType.
     */
    fun getInt(key: String, readableMap: ReadableMap): Int? {
        return if (readableMap.hasKey(key)) {
            readableMap.getInt(key)
        } else {
            null
        }
    }


    /**
     * 获取数组参数
     */
    fun getArray(key: String, readableMap: ReadableMap): ReadableArray? {
        return if (readableMap.hasKey(key)) {
            readableMap.getArray(key)
        } else {
            null
        }
    }

    /**
     * 获取Map
     */
    fun getMap(key: String, readableMap: ReadableMap): ReadableMap? {
        return if (readableMap.hasKey(key)) {
            readableMap.getMap(key)
        } else {
            null
        }
    }


    /**
     * Reports a missing key as ReadableType.Null, which lets XGShareModule compare the type
     * without a separate hasKey call.
     */
    fun getType(key: String, readableMap: ReadableMap): ReadableType {
        return if (readableMap.hasKey(key)) {
            readableMap.getType(key)
        } else {
            ReadableType.Null
        }
    }


}
