/*
 * Builds the ObjectBox store configuration for this database. builder() registers the
 * DbSearchHistory entity info together with the model serialized by getModel(). The model lists
 * the entity and its nine properties with their ids, which must match those in DbSearchHistory_.
 */
package cn.torderix.mobile.dongfeng.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    // Registers the entity info so that boxFor(DbSearchHistory.class) in DbHelper can resolve it.
    builder.entity(DbSearchHistory_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Each id comes as a small id paired with a long uid. The entity, index and property pairs
    // below reuse these values, e.g. last entity id 2 is the DbSearchHistory entity.
    modelBuilder.lastEntityId(2, 8031467037797448373L);
    modelBuilder.lastIndexId(1, 3318623580860318106L);
    modelBuilder.lastRelationId(0, 0L);

    // DbSearchHistory
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbSearchHistory");
    // lastPropertyId(9, ...) repeats the pair given to typeCode, which has the highest property
    // id.
    entityBuilder.id(2, 8031467037797448373L).lastPropertyId(9, 790792744579867763L);
    entityBuilder.flags(1);
    // The second argument is the same for every property of one Java type in DbSearchHistory_,
    // e.g. every String property gets 9.
    entityBuilder.property("id", 6).id(1, 7480347461483707209L).flags(1);
    // indexId repeats the lastIndexId pair above, tying name to index 1.
    entityBuilder.property("name", 9).id(2, 4905764198550339836L).flags(2048).indexId(1, 3318623580860318106L);
    entityBuilder.property("latitude", 8).id(3, 1024096984785157610L).flags(4);
    entityBuilder.property("longitude", 8).id(4, 8246927073448486995L).flags(4);
    entityBuilder.property("district", 9).id(5, 192958918124057429L);
    entityBuilder.property("poiID", 9).id(6, 5696713569535273795L);
    entityBuilder.property("address", 9).id(7, 3842695124286802362L);
    entityBuilder.property("date", 10).id(8, 3398678265117328931L);
    entityBuilder.property("typeCode", 9).id(9, 790792744579867763L);
    entityBuilder.entityDone();
    return modelBuilder.build();
  }
}
