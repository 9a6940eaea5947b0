/*
 * Stores the React Native ReadableType enum as its ordinal Int, so ObjectBox can keep it in one
 * integer column.
 */
package com.xg.storage.convert

import com.facebook.react.bridge.ReadableType

import io.objectbox.converter.PropertyConverter

class ReadableTypeConvert : PropertyConverter<ReadableType, Int> {
  override fun convertToEntityProperty(databaseValue: Int?): ReadableType? {
    databaseValue?.let {
      // A null column or an unmatched Int, such as 99, reads back as Null.
      return ReadableType.values().firstOrNull { readableType ->
        readableType.ordinal == databaseValue
      } ?: ReadableType.Null
    }
    return ReadableType.Null
  }

  override fun convertToDatabaseValue(entityProperty: ReadableType?): Int {
    return (entityProperty ?: ReadableType.Null).ordinal
  }
}
