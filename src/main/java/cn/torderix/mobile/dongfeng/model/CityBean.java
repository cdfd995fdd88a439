package cn.torderix.mobile.dongfeng.model;

/**
 * A province, city or district of CityHelper. The id is the numeric form of the code; parent and
 * grandparent are filled where the query joins them.
 */
public class CityBean {
	private int id;
	private String code;
	private String name;
	private String pinyin;
	private int parentid;
	private String parentName;
	private int gParentId;
	private String gParentName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getgParentId() {
		return gParentId;
	}

	public void setgParentId(int gParentId) {
		this.gParentId = gParentId;
	}

	public String getgParentName() {
		return gParentName;
	}

	public void setgParentName(String gParentName) {
		this.gParentName = gParentName;
	}
}
