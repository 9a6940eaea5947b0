package com.xg.storage.utils

import com.facebook.react.bridge.ReadableType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xg.storage.entity.StorageEntity
import com.xg.storage.entity.StorageEntity_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

/**
 * The key-value store behind XGAsyncStorage, also used by native code. One record per key; each
 * value keeps its JS type (valueType) in the matching field: strings in valueString, booleans in
 * valueBoolean, whole numbers in valueInt, other numbers in valueDouble, maps and arrays as JSON
 * in valueMap / valueArray. A privacy value is stored encrypted (isEncrypt): strings, maps and
 * arrays in their own field, booleans and numbers as encrypted text in valueString.
 */
object AsyncStorageUtils {

    private val gson = Gson()

    fun addString(key: String, value: String?, privacy: Boolean) {
        setItem(key, value, privacy)
    }

    /**
     * value is what ReadableHelper reads from JS: null, String, Boolean, Number, Map or List.
     */
    fun setItem(key: String, value: Any?, privacy: Boolean) {
        val box = AsyncInitUtils.box()
        val entity = StorageEntity(id = find(box, key)?.id ?: 0, key = key)
        when (value) {
            null -> entity.valueType = ReadableType.Null
            is String -> {
                entity.valueType = ReadableType.String
                entity.valueString = seal(value, privacy)
            }
            is Boolean -> {
                entity.valueType = ReadableType.Boolean
                if (privacy) entity.valueString = seal(value.toString(), true) else entity.valueBoolean = value
            }
            is Number -> {
                entity.valueType = ReadableType.Number
                val number = value.toDouble()
                val whole = number == Math.rint(number) && number >= Int.MIN_VALUE && number <= Int.MAX_VALUE
                when {
                    privacy -> entity.valueString = seal(if (whole) number.toInt().toString() else number.toString(), true)
                    whole -> entity.valueInt = number.toInt()
                    else -> entity.valueDouble = number
                }
            }
            is Map<*, *> -> {
                entity.valueType = ReadableType.Map
                entity.valueMap = seal(gson.toJson(value), privacy)
            }
            is List<*> -> {
                entity.valueType = ReadableType.Array
                entity.valueArray = seal(gson.toJson(value), privacy)
            }
            else -> throw IllegalArgumentException("unsupported value type: " + value.javaClass.name)
        }
        entity.isEncrypt = privacy && value != null
        box.put(entity)
    }

    /**
     * The stored value in its JS type (String, Boolean, Int, Double, Map, List), decrypted; null
     * when the key is not stored.
     */
    fun getItemValue(key: String): Any? {
        val entity = find(AsyncInitUtils.box(), key) ?: return null
        val encrypted = entity.isEncrypt
        return when (entity.valueType) {
            ReadableType.String -> open(entity.valueString, encrypted)
            ReadableType.Boolean -> if (encrypted) open(entity.valueString, true)?.toBoolean() else entity.valueBoolean
            ReadableType.Number -> if (encrypted) {
                open(entity.valueString, true)?.let { it.toIntOrNull() ?: it.toDouble() }
            } else {
                entity.valueInt ?: entity.valueDouble
            }
            ReadableType.Map -> open(entity.valueMap, encrypted)?.let {
                gson.fromJson<Map<String, Any?>>(it, object : TypeToken<Map<String, Any?>>() {}.type)
            }
            ReadableType.Array -> open(entity.valueArray, encrypted)?.let {
                gson.fromJson<List<Any?>>(it, object : TypeToken<List<Any?>>() {}.type)
            }
            else -> null
        }
    }

    fun getAllKeys(): List<String> {
        return AsyncInitUtils.box().all.map { it.key }
    }

    fun removeItem(key: String): Boolean {
        return multiRemove(listOf(key))
    }

    /**
     * Removes every given key; keys that are not stored are skipped.
     */
    fun multiRemove(keys: List<String>): Boolean {
        val box = AsyncInitUtils.box()
        for (key in keys) {
            find(box, key)?.let { box.remove(it.id) }
        }
        return true
    }

    fun clear(): Boolean {
        AsyncInitUtils.box().removeAll()
        return true
    }

    private fun find(box: Box<StorageEntity>, key: String): StorageEntity? {
        return box.query().equal(StorageEntity_.key, key, QueryBuilder.StringOrder.CASE_SENSITIVE).build().use { it.findFirst() }
    }

    private fun seal(plain: String, privacy: Boolean): String {
        return if (privacy) EncryptUtils.encrypt(context(), plain) else plain
    }

    private fun open(stored: String?, encrypted: Boolean): String? {
        return if (encrypted && stored != null) EncryptUtils.decrypt(context(), stored) else stored
    }

    private fun context() = AsyncInitUtils.appContext ?: throw IllegalStateException("storage is not initialised")
}
