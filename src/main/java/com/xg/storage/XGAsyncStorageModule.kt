/*
 * Exposes a key-value store to React Native JavaScript and forwards each call to
 * AsyncStorageUtils. In each method, the storage call runs inside a try whose finally resolves the
 * promise with a result map, so storage failures arrive as resolved values, not rejections.
 * resultCode is 0 on success and -1 on failure. On an exception, resultDesc holds the exception
 * text. getItem and getAllKeys also fill resultData.
 */
package com.xg.storage

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.xg.storage.base.BaseDataResult
import com.xg.storage.base.BaseResult
import com.xg.storage.utils.AsyncStorageUtils
import com.xg.storage.utils.ReadableHelper
import java.util.ArrayList

class XGAsyncStorageModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext) {


	/**
	 * JavaScript looks the module up by this name.
	 */
	override fun getName(): String {
		return "XGAsyncStorage"
	}

	/**
	 * 存储value
	 */
	@ReactMethod
	fun setItem(readableMap: ReadableMap, privacy: Boolean, promise: Promise) {
		val dataResult: BaseResult = BaseResult()
		try {
			// Each entry in the map is stored as its own key with the same privacy flag. For
			// example, {a: 1, b: "x"} makes two setItem calls. An empty map stores nothing and
			// still reports 0.
			val iterator = readableMap.keySetIterator()
			while (iterator.hasNextKey()) {
				val key = iterator.nextKey()
				val item = ReadableHelper.getReadableValue(key, readableMap)

				AsyncStorageUtils.setItem(key, item, privacy)
			}

			dataResult.resultCode = 0
		} catch (e: Exception) {
			e.printStackTrace()

			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}
	}

	/**
	 * 获取value
	 */
	@ReactMethod
	fun getItem(key: String, promise: Promise) {
		val dataResult: BaseDataResult<Any?> = BaseDataResult()
		try {
			// Whatever getItemValue returns, including null, goes unchanged into resultData for
			// ReadableHelper to convert.
			val value = AsyncStorageUtils.getItemValue(key)
			dataResult.resultData = value
			dataResult.resultCode = 0
		} catch (e: Exception) {
			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}
	}

	/**
	 * 获取所有键
	 */
	@ReactMethod
	fun getAllKeys(promise: Promise) {
		val dataResult: BaseDataResult<Any?> = BaseDataResult()
		try {
			val allKeys = AsyncStorageUtils.getAllKeys()
			dataResult.resultData = allKeys
			dataResult.resultCode = 0
		} catch (e: Exception) {
			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}
	}

	/**
	 * 清除所有数据
	 */
	@ReactMethod
	fun clear(promise: Promise) {
		val dataResult: BaseResult = BaseResult()
		try {
			val clear = AsyncStorageUtils.clear()
			// A false return from clear gives -1 but leaves resultDesc unset, unlike a thrown
			// exception. JavaScript can tell the two cases apart by whether resultDesc is present.
			dataResult.resultCode = if (clear) 0 else -1
		} catch (e: Exception) {
			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}
	}

	/**
	 * 删除对象
	 */
	@ReactMethod
	fun removeItem(key: String, promise: Promise) {
		val dataResult: BaseResult = BaseResult()
		try {
			val removeItem = AsyncStorageUtils.removeItem(key)
			// A false return gives -1 without a description, just as in clear.
			dataResult.resultCode = if (removeItem) 0 else -1
		} catch (e: Exception) {
			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}
	}

	/**
	 * 删除多个对象
	 */
	@ReactMethod
	fun multiRemove(keys: ReadableArray, promise: Promise) {
		val newKeys = ArrayList<String>()
		// Entries that are not strings are skipped without notice. For example, ["a", 3, "b"]
		// removes only a and b.
		for (index in 0.until(keys.size())) {
			if (keys.getType(index) == ReadableType.String) {
				newKeys.add(keys.getString(index) as String)
			}
		}

		val dataResult: BaseResult = BaseResult()
		try {
			// The filtered list is passed even when it is empty, for example when every entry was
			// a number.
			val multiRemove = AsyncStorageUtils.multiRemove(newKeys)
			dataResult.resultCode = if (multiRemove) 0 else -1
		} catch (e: Exception) {
			dataResult.resultCode = -1
			dataResult.resultDesc = e.toString()
		} finally {
			promise.resolve(ReadableHelper.getWritableMap(dataResult))
		}


	}
}
