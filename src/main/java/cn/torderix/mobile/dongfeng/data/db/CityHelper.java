package cn.torderix.mobile.dongfeng.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torderix.mobile.dongfeng.model.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and districts with their codes, pinyin, parent and hot flag. The table is
 * filled on first use from assets/city.csv.
 */
public class CityHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private static final String DATA_FILE = "city.csv";
	private static final String COLUMNS = "c.id, c.code, c.name, c.pinyin, c.parent";
	private static CityHelper instance;
	private final Context context;

	private CityHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public static synchronized CityHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY, code TEXT, name TEXT, pinyin TEXT, parent INTEGER, hot INTEGER)");
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",");
				db.execSQL("INSERT INTO city (id, code, name, pinyin, parent, hot) VALUES (?, ?, ?, ?, ?, ?)",
						new Object[] { Integer.parseInt(f[0]), f[0], f[1], f[2], "0".equals(f[3]) ? null : Integer.valueOf(f[3]), Integer.parseInt(f[4]) });
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private List<CityBean> query(String sql, String... args) {
		List<CityBean> list = new ArrayList<CityBean>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				CityBean bean = new CityBean();
				bean.setId(c.getInt(0));
				bean.setCode(c.getString(1));
				bean.setName(c.getString(2));
				bean.setPinyin(c.getString(3));
				bean.setParentid(c.getInt(4));
				if (c.getColumnCount() > 5) {
					bean.setParentName(c.getString(5) == null ? "" : c.getString(5));
				}
				if (c.getColumnCount() > 6) {
					bean.setgParentId(c.getInt(6));
					bean.setgParentName(c.getString(7) == null ? "" : c.getString(7));
				}
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static CityBean first(List<CityBean> list) {
		return list.isEmpty() ? new CityBean() : list.get(0);
	}

	/** The city of the code, or an empty bean. */
	public CityBean getCityByCode(String code) {
		return first(query("SELECT " + COLUMNS + " FROM city c WHERE c.code = ?", String.valueOf(code)));
	}

	/**
	 * Every city and district, and the municipalities (no parent, named "...市"). A name that several
	 * places share carries "-" and its parent's name in parentName, so that the pick list can tell
	 * them apart; others carry "".
	 */
	public List<CityBean> getAllCityButProvince() {
		return query("SELECT " + COLUMNS + ", CASE WHEN (SELECT COUNT(*) FROM city d WHERE d.name = c.name) > 1"
				+ " AND p.name IS NOT NULL THEN '-' || p.name ELSE '' END FROM city c LEFT JOIN city p ON c.parent = p.id"
				+ " WHERE p.id IS NOT NULL OR c.name LIKE ? ORDER BY c.pinyin", "%市");
	}

	public List<CityBean> queryHotCities() {
		return query("SELECT " + COLUMNS + " FROM city c WHERE c.hot = 1 ORDER BY c.id");
	}

	/** The place of that name, under the parent of that name when one is given; else an empty bean. */
	public CityBean getCityByName(String name, String parentName) {
		if (parentName == null || parentName.isEmpty()) {
			return first(query("SELECT " + COLUMNS + " FROM city c WHERE c.name = ? ORDER BY c.parent", String.valueOf(name)));
		}
		return first(query("SELECT " + COLUMNS + " FROM city c JOIN city p ON c.parent = p.id WHERE c.name = ? AND p.name = ?",
				String.valueOf(name), parentName));
	}

	public List<CityBean> queryAllProvince() {
		return query("SELECT " + COLUMNS + " FROM city c WHERE c.parent IS NULL ORDER BY c.id");
	}

	public List<CityBean> queryAllChild(String code) {
		return query("SELECT " + COLUMNS + " FROM city c WHERE c.parent = ? ORDER BY c.id", String.valueOf(code));
	}

	/** The place of the code with its parent's and grandparent's ids and names ("" where none). */
	public CityBean getProvinceByCity(String code) {
		return first(query("SELECT " + COLUMNS + ", p.name, g.id, g.name FROM city c LEFT JOIN city p ON c.parent = p.id"
				+ " LEFT JOIN city g ON p.parent = g.id WHERE c.code = ?", String.valueOf(code)));
	}

	/** 打开城市库 (首次打开时从数据文件建库) */
	public void initData() {
		getReadableDatabase();
	}
}
