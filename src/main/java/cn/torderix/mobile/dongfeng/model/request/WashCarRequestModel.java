/*
 * Search near a position: sortOrder, cityCode and name order and filter, lon and lat give the
 * position, page the page; here sortOrder comes before cityCode, unlike CheckCarRequestModel.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class WashCarRequestModel {

	private String username;
	private String sortOrder;
	private String cityCode;
	private String name;
	private String lon;
	private String lat;
	private String page;
	private String model;

	public WashCarRequestModel(String username, String sortOrder, String cityCode, String name, String lon, String lat, String page, String model) {
		this.username = username;
		this.sortOrder = sortOrder;
		this.cityCode = cityCode;
		this.name = name;
		this.lon = lon;
		this.lat = lat;
		this.page = page;
		this.model = model;
	}
}
