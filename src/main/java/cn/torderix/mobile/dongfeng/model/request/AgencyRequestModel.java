/*
 * Filter set for an agency lookup: province, city, name, type and cityCode narrow it, and page
 * picks which page, passed as text rather than a number; all eight are fixed at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AgencyRequestModel {

	private String username;
	private String province;
	private String city;
	private String name;
	private String type;
	private String page;
	private String cityCode;
	private String model;

	public AgencyRequestModel(String username, String province, String city, String name, String type, String page, String cityCode, String model) {
		this.username = username;
		this.province = province;
		this.city = city;
		this.name = name;
		this.type = type;
		this.page = page;
		this.cityCode = cityCode;
		this.model = model;
	}
}
