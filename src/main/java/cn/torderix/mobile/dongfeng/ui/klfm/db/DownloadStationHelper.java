/*
 * Keeps the downloaded FM stations in a local SQLite table, one set per username given at
 * construction, keyed by user and station cid. Inserting a station already present keeps the old
 * row. Queries return FmStationBean objects in the order they were first added, and deletion is by
 * cid.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的电台（每个用户各自一份）
 */
public class DownloadStationHelper extends SQLiteOpenHelper {
	private static final String TABLE = "download_station";
	private final String username;

	public DownloadStationHelper(Context context, String username) {
		super(context, "fm_download_station.db", null, 1);
		// Null becomes an empty string so the selection argument is never null.
		this.username = username == null ? "" : username;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (username TEXT, cid TEXT, name TEXT, img TEXT, description TEXT,"
				+ " type TEXT, downloadPath TEXT, PRIMARY KEY (username, cid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 已有同一电台时保留原记录 */
	public void insertStation(FmStationBean bean) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("cid", bean.getCid());
		values.put("name", bean.getName());
		values.put("img", bean.getImg());
		values.put("description", bean.getDescription());
		values.put("type", bean.getType());
		values.put("downloadPath", bean.getDownloadPath());
		// CONFLICT_IGNORE: inserting the same cid with a new downloadPath leaves the stored path
		// unchanged.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public List<FmStationBean> queryStations() {
		List<FmStationBean> list = new ArrayList<FmStationBean>();
		Cursor c = getReadableDatabase().query(TABLE, null, "username = ?", new String[] { username }, null, null, "rowid");
		while (c.moveToNext()) {
			// followUp has no column, so stations read back keep its default 0.
			FmStationBean bean = new FmStationBean();
			bean.setCid(c.getString(c.getColumnIndexOrThrow("cid")));
			bean.setName(c.getString(c.getColumnIndexOrThrow("name")));
			bean.setImg(c.getString(c.getColumnIndexOrThrow("img")));
			bean.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
			bean.setType(c.getString(c.getColumnIndexOrThrow("type")));
			bean.setDownloadPath(c.getString(c.getColumnIndexOrThrow("downloadPath")));
			list.add(bean);
		}
		c.close();
		return list;
	}

	public void deleteStation(FmStationBean bean) {
		// Only the cid matters here; the bean's other fields are ignored.
		getWritableDatabase().delete(TABLE, "username = ? AND cid = ?", new String[] { username, bean.getCid() });
	}
}
