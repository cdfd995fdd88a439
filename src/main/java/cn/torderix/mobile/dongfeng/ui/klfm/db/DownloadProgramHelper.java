/*
 * Stores downloaded FM programs in a local SQLite table shared by all users, with every read,
 * write and delete scoped to the username given at construction. Rows are keyed by user and
 * program id. An insert replaces an existing row, queries return FmProgramBean objects in rowid
 * order, and deletes work by program or by station.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的节目（每个用户各自一份）：文件路径与字节数
 */
public class DownloadProgramHelper extends SQLiteOpenHelper {
	private static final String TABLE = "download_program";
	private final String username;

	public DownloadProgramHelper(Context context, String username) {
		super(context, "fm_download_program.db", null, 1);
		// A null username is stored as an empty string so the user-scoped selection arguments are
		// never null.
		this.username = username == null ? "" : username;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key (username, id) lets each user hold a given program once.
		db.execSQL("CREATE TABLE " + TABLE + " (username TEXT, id TEXT, stationId TEXT, title TEXT, publishDate TEXT,"
				+ " playUrl TEXT, coverUrl TEXT, duration INTEGER, fileSize TEXT, downloadPath TEXT,"
				+ " PRIMARY KEY (username, id))");
	}

	/**
	 * Does nothing, so raising the version alone keeps the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertProgram(FmProgramBean bean) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("id", bean.getId());
		values.put("stationId", bean.getStationId());
		values.put("title", bean.getTitle());
		values.put("publishDate", bean.getPublishDate());
		values.put("playUrl", bean.getPlayUrl());
		values.put("coverUrl", bean.getCoverUrl());
		values.put("duration", bean.getDuration());
		values.put("fileSize", bean.getFileSize());
		values.put("downloadPath", bean.getDownloadPath());
		// CONFLICT_REPLACE: saving the same program again overwrites its row, e.g. with a new
		// downloadPath and fileSize.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<FmProgramBean> queryPrograms() {
		return query("username = ?", new String[] { username });
	}

	public List<FmProgramBean> queryProgramsByStationId(String stationId) {
		return query("username = ? AND stationId = ?", new String[] { username, stationId });
	}

	public void deleteProgram(FmProgramBean bean) {
		getWritableDatabase().delete(TABLE, "username = ? AND id = ?", new String[] { username, bean.getId() });
	}

	public void deleteProgramByStationId(String stationId) {
		getWritableDatabase().delete(TABLE, "username = ? AND stationId = ?", new String[] { username, stationId });
	}

	private List<FmProgramBean> query(String selection, String[] args) {
		List<FmProgramBean> list = new ArrayList<FmProgramBean>();
		// Ordered by rowid; a replace deletes and re-inserts the row, so a program saved again
		// moves to the end.
		Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid");
		while (c.moveToNext()) {
			FmProgramBean bean = new FmProgramBean();
			bean.setId(c.getString(c.getColumnIndexOrThrow("id")));
			bean.setStationId(c.getString(c.getColumnIndexOrThrow("stationId")));
			bean.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
			bean.setPublishDate(c.getString(c.getColumnIndexOrThrow("publishDate")));
			bean.setPlayUrl(c.getString(c.getColumnIndexOrThrow("playUrl")));
			bean.setCoverUrl(c.getString(c.getColumnIndexOrThrow("coverUrl")));
			bean.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
			bean.setFileSize(c.getString(c.getColumnIndexOrThrow("fileSize")));
			bean.setDownloadPath(c.getString(c.getColumnIndexOrThrow("downloadPath")));
			list.add(bean);
		}
		c.close();
		return list;
	}
}
