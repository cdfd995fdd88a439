/*
 * Page of results near a position: cityCode, sortOrder and part filter and order them, lon and lat
 * give the position, page picks the page; all are Strings fixed at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class ModificationRequestModel {

	private String username;
	private String cityCode;
	private String sortOrder;
	private String part;
	private String lon;
	private String lat;
	private String page;
	private String model;

	public ModificationRequestModel(String username, String cityCode, String sortOrder, String part, String lon, String lat, String page, String model) {
		this.username = username;
		this.cityCode = cityCode;
		this.sortOrder = sortOrder;
		this.part = part;
		this.lon = lon;
		this.lat = lat;
		this.page = page;
		this.model = model;
	}
}
