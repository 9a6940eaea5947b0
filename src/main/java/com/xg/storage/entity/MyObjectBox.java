/*
 * Describes the store's single entity to ObjectBox and returns a store builder for it. getModel
 * encodes the StorageEntity schema (ten properties and one index, on key) into model bytes.
 * builder pairs those bytes with StorageEntity_'s entity info. AsyncInitUtils then sets a
 * directory on the builder and calls build.
 */
package com.xg.storage.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for working with your ObjectBox. All boxes are set up for your objects here.
 * <p>
 * Written in the generated style. Entity, property and index IDs with their UIDs identify the
 * schema inside existing store files: never change or reuse them, only append new ones.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the entity info, whose property ids and positions must agree with the ones
        // getModel declares.
        builder.entity(StorageEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-used ids tell ObjectBox which ids are taken, so a new entity or index gets the
        // next free one; with no relations, the relation id stays 0.
        modelBuilder.lastEntityId(1, 5067982202421232105L);
        modelBuilder.lastIndexId(1, 382922209280968515L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder;

        entityBuilder = modelBuilder.entity("StorageEntity");
        // lastPropertyId points at isEncrypt, property 10, which is the highest property id in
        // use.
        entityBuilder.id(1, 5067982202421232105L).lastPropertyId(10, 3688305954517082939L);

        // The ID flag makes this the primary key; ObjectBox gives a new id to an entity put with
        // id 0, as AsyncStorageUtils does for new keys.
        entityBuilder.property("id", PropertyType.Long).id(1, 3747029515857032616L)
            .flags(PropertyFlags.ID);
        // The index on key serves the equality lookups by key that every read and write starts
        // with.
        entityBuilder.property("key", PropertyType.String).id(2, 3102105594621480942L)
            .flags(PropertyFlags.INDEXED).indexId(1, 382922209280968515L);
        entityBuilder.property("valueString", PropertyType.String).id(3, 4878128925370857527L);
        // NON_PRIMITIVE_TYPE marks these as boxed, nullable values, so a field left unset reads
        // back as null rather than false or 0.
        entityBuilder.property("valueBoolean", PropertyType.Bool).id(4, 4723590122069758024L)
            .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("valueInt", PropertyType.Int).id(5, 4965274608102250564L)
            .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("valueDouble", PropertyType.Double).id(6, 1932902412278672337L)
            .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("valueMap", PropertyType.String).id(7, 5553645810457772868L);
        entityBuilder.property("valueArray", PropertyType.String).id(8, 7062459425633343515L);
        // valueType is stored as an Int with NOT_NULL, and StorageEntity_ declares the converter
        // between that int and ReadableType.
        entityBuilder.property("valueType", PropertyType.Int).id(9, 3755339446526080263L)
            .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isEncrypt", PropertyType.Bool).id(10, 3688305954517082939L)
            .flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }

}
