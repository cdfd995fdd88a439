/*
 * Search for a page of 4S shops by province, city, name and cityCode; unlike AgencyRequestModel,
 * page comes before name here, so match call order to this constructor.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class Car4sRequestModel {

	private String username;
	private String province;
	private String city;
	private String page;
	private String name;
	private String cityCode;
	private String model;

	public Car4sRequestModel(String username, String province, String city, String page, String name, String cityCode, String model) {
		this.username = username;
		this.province = province;
		this.city = city;
		this.page = page;
		this.name = name;
		this.cityCode = cityCode;
		this.model = model;
	}
}
