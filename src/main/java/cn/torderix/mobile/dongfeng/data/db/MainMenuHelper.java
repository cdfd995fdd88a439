/*
 * SQLite store of the apps a user added to the home screen. All users share main_menu.db. Each row
 * carries the user name given to the constructor, and both reading and saving are limited to that
 * user.
 */
package cn.torderix.mobile.dongfeng.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.dongfeng.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户添加到首页的应用，按用户保存
 */
public class MainMenuHelper extends SQLiteOpenHelper {

	private static final String TABLE = "main_menu";
	/**
	 * Fixed for the life of this helper; another user needs a new helper.
	 */
	private final String userName;

	public MainMenuHelper(Context context, String userName) {
		super(context, "main_menu.db", null, 1);
		this.userName = userName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. With the version fixed at 1 and an
		// empty onUpgrade, a schema changed here would not reach existing installs.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, name TEXT,"
				+ " package_name TEXT, class_name TEXT, drawable TEXT, type INTEGER, program_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<MenuBean> queryMainMenus() {
		List<MenuBean> menus = new ArrayList<MenuBean>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "name", "package_name", "class_name",
				"drawable", "type", "program_url" }, "user = ?", new String[] { userName }, null, null, "id");
		while (c.moveToNext()) {
			MenuBean bean = new MenuBean();
			bean.setName(c.getString(0));
			bean.setPackageName(c.getString(1));
			bean.setClassName(c.getString(2));
			bean.setDrawable(c.getString(3));
			bean.setType(c.getInt(4));
			bean.setProgramUrl(c.getString(5));
			// added is not a stored column, so every menu read back is set to 0.
			bean.setAdded(0);
			menus.add(bean);
		}
		c.close();
		return menus;
	}

	public void saveMainMenu(MenuBean bean) {
		ContentValues values = new ContentValues();
		values.put("user", userName);
		values.put("name", bean.getName());
		values.put("package_name", bean.getPackageName());
		values.put("class_name", bean.getClassName());
		values.put("drawable", bean.getDrawable());
		values.put("type", bean.getType());
		values.put("program_url", bean.getProgramUrl());
		// Each call inserts a new row without checking for an existing one, so saving the same app
		// twice lists it twice.
		getWritableDatabase().insert(TABLE, null, values);
	}
}
