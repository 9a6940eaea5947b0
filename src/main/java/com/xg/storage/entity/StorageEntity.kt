/*
 * One ObjectBox row per stored entry, found by an indexed key, with typed nullable value columns
 * and valueType recording the value's kind.
 */
package com.xg.storage.entity

import com.facebook.react.bridge.ReadableType
import com.xg.storage.convert.ReadableTypeConvert

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

/**
 * Every property has a default, so a no-argument constructor exists, and an id of 0 lets ObjectBox
 * assign one on put.
 */
@Entity
data class StorageEntity(
  @Id
  var id: Long = 0,
  @Index
  var key: String = "",
  var valueString: String? = null,
  var valueBoolean: Boolean? = null,
  var valueInt: Int? = null,
  var valueDouble: Double? = null,
  var valueMap: String? = null,
  var valueArray: String? = null,
  @Convert(converter = ReadableTypeConvert::class, dbType = Int::class)
  var valueType: ReadableType = ReadableType.Null,
  var isEncrypt: Boolean = false
)
