/*
 * Writes StorageEntity objects to an ObjectBox store through a native cursor handle. put makes two
 * collect calls on the same cursor. The first, flagged as first, sends the key and the three
 * string values. The second, flagged as complete, sends the scalar values with the entity's ID and
 * returns the ID the store assigned, which put writes back to the entity. The Factory lets
 * ObjectBox build a cursor bound to a given transaction.
 */
package com.xg.storage.entity;

import com.facebook.react.bridge.ReadableType;
import com.xg.storage.convert.ReadableTypeConvert;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "StorageEntity".
 */
public final class StorageEntityCursor extends Cursor<StorageEntity> {
    /**
     * Turns the value's ReadableType into the number stored in the valueType property.
     */
    private final ReadableTypeConvert valueTypeConverter = new ReadableTypeConvert();

    @Override
    public final long getId(StorageEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box: string properties first, then the scalar properties,
     * and assigns the resulting ID to the entity.
     */
    @Override
    public final long put(StorageEntity entity) {

        String key = entity.getKey();
        // A property ID of 0 tells collect to skip that slot, so a null string is not written. For
        // example, a null valueMap sends ID 0 with a null value.
        int __id1 = key != null ? __ID_key : 0;
        String valueString = entity.getValueString();
        int __id2 = valueString != null ? __ID_valueString : 0;
        String valueMap = entity.getValueMap();
        int __id6 = valueMap != null ? __ID_valueMap : 0;
        String valueArray = entity.getValueArray();
        int __id7 = valueArray != null ? __ID_valueArray : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, key,
                __id2, valueString,
                __id6, valueMap,
                __id7, valueArray
        );

        // The boxed scalars follow the same rule: a null valueInt sends ID 0 and value 0, so
        // nothing is written for it.
        Integer valueInt = entity.getValueInt();
        int __id4 = valueInt != null ? __ID_valueInt : 0;
        ReadableType valueType = entity.getValueType();
        int __id8 = valueType != null ? __ID_valueType : 0;
        Boolean valueBoolean = entity.getValueBoolean();
        int __id3 = valueBoolean != null ? __ID_valueBoolean : 0;
        Double valueDouble = entity.getValueDouble();
        int __id5 = valueDouble != null ? __ID_valueDouble : 0;

        // An entity ID of 0 asks the store for a new ID, while a nonzero ID overwrites that
        // object. The four leading string slots are empty because the strings went in the first
        // call. isEncrypt is primitive, so its ID is always passed, and it is stored as 1 or 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null,
                0, null,
                0, null,
                0, null,
                __id4, __id4 != 0 ? valueInt : 0,
                __id8, __id8 != 0 ? valueTypeConverter.convertToDatabaseValue(valueType) : 0,
                __id3, __id3 != 0 ? (valueBoolean ? 1 : 0) : 0, __ID_isEncrypt, entity.isEncrypt() ? 1 : 0,
                0, 0,            0, 0,            0, 0.0F,            __id5, __id5 != 0 ? valueDouble : 0
        );
        // Writing the ID back makes a later put of the same object update it instead of inserting
        // a copy.
        entity.setId(__assignedId);
        return __assignedId;

    }

    //region properties

    private final static StorageEntity_.StorageEntityIdGetter ID_GETTER = StorageEntity_.__ID_GETTER;

    /* <properties> */
    private final static int __ID_key = StorageEntity_.key.id;
    private final static int __ID_valueArray = StorageEntity_.valueArray.id;
    private final static int __ID_valueInt = StorageEntity_.valueInt.id;
    private final static int __ID_valueString = StorageEntity_.valueString.id;
    private final static int __ID_valueMap = StorageEntity_.valueMap.id;
    private final static int __ID_valueType = StorageEntity_.valueType.id;
    private final static int __ID_valueBoolean = StorageEntity_.valueBoolean.id;
    private final static int __ID_isEncrypt = StorageEntity_.isEncrypt.id;
    private final static int __ID_valueDouble = StorageEntity_.valueDouble.id;
    /* </properties> */

    //endregion properties

    public StorageEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StorageEntity_.__INSTANCE, boxStore);
    
    }

    @Internal
    static final class Factory implements CursorFactory<StorageEntity> {
        @Override
        public Cursor<StorageEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            // ObjectBox calls this with the native cursor handle it opened within the given
            // transaction.
            return new StorageEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
