/*
 * Gives ObjectBox the runtime metadata for StorageEntity: its names, entity id and class, a cursor
 * factory, an id getter and one Property object per stored field. Each Property carries its
 * position in __ALL_PROPERTIES, its model id from MyObjectBox, its Java type and its name, so
 * queries such as the key lookup can refer to fields. The EntityInfo methods just return these
 * static values.
 */
package com.xg.storage.entity;

import com.facebook.react.bridge.ReadableType;
import com.xg.storage.convert.ReadableTypeConvert;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "StorageEntity". Can be used for QueryBuilder and for referencing DB names.
 * Written in the generated style; the property IDs and UIDs must match MyObjectBox's model.
 */
public final class StorageEntity_ implements EntityInfo<StorageEntity> {

    // Leave field names as they are as they are referenced from StorageEntityCursor

    public static final String __ENTITY_NAME = "StorageEntity";

    /**
     * Must equal the entity id 1 declared in MyObjectBox's model.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<StorageEntity> __ENTITY_CLASS = StorageEntity.class;

    public static final String __DB_NAME = "StorageEntity";

    /**
     * Factory for the cursors ObjectBox uses to read and write StorageEntity records.
     */
    public static final CursorFactory<StorageEntity> __CURSOR_FACTORY = new StorageEntityCursor.Factory();

    @Internal
    static final StorageEntityIdGetter __ID_GETTER = new StorageEntityIdGetter();

    /**
     * Declared before the Property fields that pass it to their constructors; static fields
     * initialise in order, so moving it below them would hand them null.
     */
    public final static StorageEntity_ __INSTANCE = new StorageEntity_();

    /**
     * The arguments are the entity info, index 0 in __ALL_PROPERTIES, model property id 1, the
     * Java type, the name, true to mark the id property, and the database name.
     */
    public final static io.objectbox.Property<StorageEntity> id =
        new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<StorageEntity> key =
        new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "key");

    public final static io.objectbox.Property<StorageEntity> valueString =
        new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "valueString");

    /**
     * Boxed Boolean, Integer and Double match the nullable NON_PRIMITIVE_TYPE fields in the model.
     */
    public final static io.objectbox.Property<StorageEntity> valueBoolean =
        new io.objectbox.Property<>(__INSTANCE, 3, 4, Boolean.class, "valueBoolean");

    public final static io.objectbox.Property<StorageEntity> valueInt =
        new io.objectbox.Property<>(__INSTANCE, 4, 5, Integer.class, "valueInt");

    public final static io.objectbox.Property<StorageEntity> valueDouble =
        new io.objectbox.Property<>(__INSTANCE, 5, 6, Double.class, "valueDouble");

    public final static io.objectbox.Property<StorageEntity> valueMap =
        new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "valueMap");

    public final static io.objectbox.Property<StorageEntity> valueArray =
        new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "valueArray");

    /**
     * Stored as an int but used as a ReadableType, with ReadableTypeConvert translating between
     * the two, which is why the model gives it type Int.
     */
    public final static io.objectbox.Property<StorageEntity> valueType =
        new io.objectbox.Property<>(__INSTANCE, 8, 9, int.class, "valueType", false, "valueType", ReadableTypeConvert.class, ReadableType.class);

    /**
     * A primitive boolean, matching the NOT_NULL flag that isEncrypt has in the model.
     */
    public final static io.objectbox.Property<StorageEntity> isEncrypt =
        new io.objectbox.Property<>(__INSTANCE, 9, 10, boolean.class, "isEncrypt");

    /**
     * The order here must follow each property's index argument, from 0 for id to 9 for isEncrypt.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<StorageEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        key,
        valueString,
        valueBoolean,
        valueInt,
        valueDouble,
        valueMap,
        valueArray,
        valueType,
        isEncrypt
    };

    /**
     * id is the property ObjectBox treats as the primary key.
     */
    public final static io.objectbox.Property<StorageEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<StorageEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<StorageEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<StorageEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<StorageEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<StorageEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class StorageEntityIdGetter implements IdGetter<StorageEntity> {
        @Override
        public long getId(StorageEntity object) {
            return object.getId();
        }
    }

}
