/*
 * Describes the DbSearchHistory entity to ObjectBox: its name, its entity id, nine typed
 * properties for building queries, an id getter and a cursor factory. The property ids and the
 * entity id here must agree with the model in MyObjectBox and with the ids DbSearchHistoryCursor
 * writes. DbHelper uses the id and name properties for its sorted and equality queries.
 */
package cn.torderix.mobile.dongfeng.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class DbSearchHistory_ implements EntityInfo<DbSearchHistory> {
// @formatter:off
    public static final String __DB_NAME = "DbSearchHistory";

    /**
     * Matches entityBuilder.id(2, ...) in MyObjectBox and getEntityId below.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "DbSearchHistory";

    // must be initialized before the properties below, which reference it
    @SuppressWarnings("unchecked")
    public static final DbSearchHistory_ __INSTANCE = new DbSearchHistory_();

    /**
     * The arguments are this entity, the ordinal, the property id, the Java type and the name. The
     * extra true marks this as the id property, the one that __ID_PROPERTY and the id getter refer
     * to.
     */
    public static final Property<DbSearchHistory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The name property is indexed in the model, which serves the equality query in DbHelper.putReplacingSameName.
     */
    public static final Property<DbSearchHistory> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    /**
     * Ordinals run 0 to 8 in the order of __ALL_PROPERTIES. Property ids run 1 to 9, each one
     * above its ordinal.
     */
    public static final Property<DbSearchHistory> latitude = new Property<>(__INSTANCE, 2, 3, double.class, "latitude");

    public static final Property<DbSearchHistory> longitude = new Property<>(__INSTANCE, 3, 4, double.class, "longitude");

    public static final Property<DbSearchHistory> district = new Property<>(__INSTANCE, 4, 5, String.class, "district");

    public static final Property<DbSearchHistory> poiID = new Property<>(__INSTANCE, 5, 6, String.class, "poiID");

    public static final Property<DbSearchHistory> address = new Property<>(__INSTANCE, 6, 7, String.class, "address");

    public static final Property<DbSearchHistory> date = new Property<>(__INSTANCE, 7, 8, Date.class, "date");

    public static final Property<DbSearchHistory> typeCode = new Property<>(__INSTANCE, 8, 9, String.class, "typeCode");

    @SuppressWarnings("unchecked")
    public static final Property<DbSearchHistory>[] __ALL_PROPERTIES = new Property[]{
        id,
        name,
        latitude,
        longitude,
        district,
        poiID,
        address,
        date,
        typeCode
    };

    public static final Property<DbSearchHistory> __ID_PROPERTY = id;

    public static final Class<DbSearchHistory> __ENTITY_CLASS = DbSearchHistory.class;

    public static final CursorFactory<DbSearchHistory> __CURSOR_FACTORY = new DbSearchHistoryCursor.Factory();

    /**
     * Package-visible so that DbSearchHistoryCursor can read ids straight from the entity field.
     */
    static final DbSearchHistoryIdGetter __ID_GETTER = new DbSearchHistoryIdGetter();

    @Override
    public Class<DbSearchHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "DbSearchHistory";
    }

    @Override
    public Property<DbSearchHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DbSearchHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DbSearchHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbSearchHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the literal 2, the same value as __ENTITY_ID, so the two must change together.
     */
    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public String getEntityName() {
        return "DbSearchHistory";
    }

    /**
     * Returns the entity's id field as it stands. DbSearchHistoryCursor.getId uses this same
     * value.
     */
    static final class DbSearchHistoryIdGetter implements IdGetter<DbSearchHistory> {
        @Override
        public long getId(DbSearchHistory object) {
            return object.id;
        }
    }
}
