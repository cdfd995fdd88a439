/*
 * SQLite log of push messages per user in push_message.db. insert adds an unread row stamped with
 * the current time, markAllRead marks all of the user's rows as read, and queryUnreadCount counts
 * the rows still unread. All three are limited to the user given to the constructor.
 */
package cn.torderix.mobile.dongfeng.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push messages stored for one user, with their read flag.
 */
public class PushMessageHelper extends SQLiteOpenHelper {

	private final String userName;

	public PushMessageHelper(Context context, String userName) {
		super(context, "push_message.db", null, 1);
		// A null user becomes an empty string, so the SQL parameters are never null and messages
		// recorded without a user all fall under that empty name.
		this.userName = userName == null ? "" : userName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE push_message (id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, title TEXT,"
				+ " content TEXT, time INTEGER, is_read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records a push shown to this user, unread. */
	public void insert(String title, String content) {
		// time is wall-clock milliseconds since the epoch; is_read takes its default of 0.
		getWritableDatabase().execSQL("INSERT INTO push_message (user, title, content, time) VALUES (?, ?, ?, ?)",
				new Object[] { userName, title, content, System.currentTimeMillis() });
	}

	public void markAllRead() {
		getWritableDatabase().execSQL("UPDATE push_message SET is_read = 1 WHERE user = ?", new Object[] { userName });
	}

	public int queryUnreadCount() {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM push_message WHERE user = ? AND is_read = 0",
				new String[] { userName });
		try {
			// COUNT(*) always returns one row; the 0 fallback covers only an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
