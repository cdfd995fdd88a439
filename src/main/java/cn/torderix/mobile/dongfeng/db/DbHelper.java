/*
 * Stores and lists location search history in an ObjectBox store obtained from the App instance. A
 * static box and a query sorted by descending id are created on first use and shared by all
 * methods. Each method checks for and builds what it needs, so any of them can be called first.
 * Saving by name first deletes earlier entries with the same name.
 */
package cn.torderix.mobile.dongfeng.db;

import android.content.Context;

import cn.torderix.mobile.dongfeng.App;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

public class DbHelper {
    /**
     * Set lazily from the context cast to App, so the Context passed in must be the App itself.
     * Any other Context throws ClassCastException.
     */
    private static Box<DbSearchHistory> historyBox;
    private static Query<DbSearchHistory> historyQuery;

    public static void put(Context context, DbSearchHistory data){
        if (historyBox == null || historyQuery == null) {
            BoxStore boxStore = ((App) context).getBoxStore();
            historyBox = boxStore.boxFor(DbSearchHistory.class);
            // query all entries, newest id first
            historyQuery = historyBox.query().orderDesc(DbSearchHistory_.id).build();
        }

        historyBox.put(data);
    }

    public static List<DbSearchHistory> findAll(Context context){
        if (historyBox == null || historyQuery == null) {
            BoxStore boxStore = ((App) context).getBoxStore();
            historyBox = boxStore.boxFor(DbSearchHistory.class);
            // query all entries, newest id first
            historyQuery = historyBox.query().orderDesc(DbSearchHistory_.id).build();
        }

        return historyQuery.find();
    }

    /**
     * The query is built on each call because it binds this entry's name. For example, saving "A"
     * when two "A" rows exist removes both, then inserts the new one.
     */
    public static void putReplacingSameName(Context context,DbSearchHistory data){
        if (historyBox == null) {
            BoxStore boxStore = ((App) context).getBoxStore();
            historyBox = boxStore.boxFor(DbSearchHistory.class);
        }

        // 根据名称删除其他的数据
        Query<DbSearchHistory> sameNameQuery = historyBox.query().equal(DbSearchHistory_.name, data.getName()).build();
        List<DbSearchHistory> list = sameNameQuery.find();
        if (list != null && list.size() > 0) {
           historyBox.remove(list);
        }

        // put also builds the shared sorted query if this method ran first, since only the box was
        // created above.
        put(context, data);
    }


    /**
     * Clears every history entry. The cached query stays usable and afterwards returns an empty
     * list.
     */
    public static void removeAll(Context context){
        if (historyBox == null) {
            BoxStore boxStore = ((App) context).getBoxStore();
            historyBox = boxStore.boxFor(DbSearchHistory.class);
        }

        historyBox.removeAll();
    }
}
