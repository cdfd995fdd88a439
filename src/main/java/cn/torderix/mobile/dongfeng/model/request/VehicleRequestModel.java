/*
 * Sends a position as lon and lat with an address, a free-text remark and a type, for username;
 * all seven Strings are fixed at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class VehicleRequestModel {

	private String username;
	private String lon;
	private String lat;
	private String remark;
	private String address;
	private String type;
	private String model;

	public VehicleRequestModel(String username, String lon, String lat, String remark, String address, String type, String model) {
		this.username = username;
		this.lon = lon;
		this.lat = lat;
		this.remark = remark;
		this.address = address;
		this.type = type;
		this.model = model;
	}
}
