/*
 * Location-based search: lon and lat give the position, cityCode the city, sortOrder the ordering,
 * page the page, and name and type narrow the results; all are Strings fixed at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class CheckCarRequestModel {

	private String username;
	private String lon;
	private String lat;
	private String cityCode;
	private String sortOrder;
	private String page;
	private String name;
	private String type;
	private String model;

	public CheckCarRequestModel(String username, String lon, String lat, String cityCode, String sortOrder, String page, String name, String type, String model) {
		this.username = username;
		this.lon = lon;
		this.lat = lat;
		this.cityCode = cityCode;
		this.sortOrder = sortOrder;
		this.page = page;
		this.name = name;
		this.type = type;
		this.model = model;
	}
}
