/*
 * Weather lookup by position; lat comes before lon in both the fields and the constructor, unlike
 * most other models here.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class MainWeatherRequestModel {

	private String username;
	private String lat;
	private String lon;
	private String model;

	public MainWeatherRequestModel(String username, String lat, String lon, String model) {
		this.username = username;
		this.lat = lat;
		this.lon = lon;
		this.model = model;
	}
}
