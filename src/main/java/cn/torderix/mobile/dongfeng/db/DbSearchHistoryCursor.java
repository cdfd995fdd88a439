/*
 * Writes DbSearchHistory entities into ObjectBox through the native cursor. put spreads the
 * entity's properties over three collect calls and passes a property id of 0 for each null value
 * so that slot is skipped. The last call completes the record and returns its id. The Factory
 * creates these cursors and is exposed through DbSearchHistory_, which also supplies the property
 * ids and the id getter used here.
 */
package cn.torderix.mobile.dongfeng.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class DbSearchHistoryCursor extends Cursor<DbSearchHistory> {
// @formatter:off
  static final class Factory implements CursorFactory<DbSearchHistory> {
    /**
     * Creates a cursor bound to the given transaction and native cursor handle.
     */
    @Override
    public Cursor<DbSearchHistory> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStoreForEntities) {
      return new DbSearchHistoryCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
// @formatter:on

  private static final DbSearchHistory_.DbSearchHistoryIdGetter ID_GETTER =
      DbSearchHistory_.__ID_GETTER;

  /**
   * Property ids taken from DbSearchHistory_, e.g. name is 2 and typeCode is 9, matching the model
   * in MyObjectBox.
   */
  private static final int __ID_name = DbSearchHistory_.name.id;
  private static final int __ID_latitude = DbSearchHistory_.latitude.id;
  private static final int __ID_longitude = DbSearchHistory_.longitude.id;
  private static final int __ID_district = DbSearchHistory_.district.id;
  private static final int __ID_poiID = DbSearchHistory_.poiID.id;
  private static final int __ID_address = DbSearchHistory_.address.id;
  private static final int __ID_date = DbSearchHistory_.date.id;
  private static final int __ID_typeCode = DbSearchHistory_.typeCode.id;

  public DbSearchHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DbSearchHistory_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(DbSearchHistory entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Returns the id the store assigned and also writes it into entity.id. An entity whose id is 0
   * is stored as a new object.
   */
  @Override
  public final long put(DbSearchHistory entity) {
    String name = entity.name;
    // A null string passes id 0, so the native call skips that slot and the property stays unset.
    int __id_name = name != null ? __ID_name : 0;
    String district = entity.district;
    int __id_district = district != null ? __ID_district : 0;
    String poiID = entity.poiID;
    int __id_poiID = poiID != null ? __ID_poiID : 0;
    String address = entity.address;
    int __id_address = address != null ? __ID_address : 0;

    // The first call, flagged PUT_FLAG_FIRST, carries the four nullable strings. The order of the
    // calls matters, since only the last one completes the put.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
              __id_name, name,
              __id_district, district,
              __id_poiID, poiID,
              __id_address, address);

    String typeCode = entity.typeCode;
    int __id_typeCode = typeCode != null ? __ID_typeCode : 0;
    Date date = entity.date;
    // The date is stored as epoch milliseconds from getTime(). A null date passes id 0 and value
    // 0, and the guard keeps getTime from being called on null.
    int __id_date = date != null ? __ID_date : 0;

    collect313311(cursor, 0, 0,
                __id_typeCode, typeCode, 0, null, 0, null, 0, null,
                __id_date, __id_date != 0 ? date.getTime() : 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __ID_latitude, entity.latitude);

    // The final call passes entity.id, PUT_FLAG_COMPLETE and the remaining double, longitude.
    // Latitude and longitude are primitives, so they are always written.
    long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __ID_longitude, entity.longitude);
    entity.id = __assignedId;

    return __assignedId;
  }
}
