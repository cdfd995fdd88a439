/*
 * Carries lat and lon, cityId and cityCode, and a type, so both a position and a city can be sent;
 * nothing here checks which of them are set.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class WeatherRequestModel {

	private String username;
	private String lat;
	private String lon;
	private String cityId;
	private String cityCode;
	private String type;
	private String model;

	public WeatherRequestModel(String username, String lat, String lon, String cityId, String cityCode, String type, String model) {
		this.username = username;
		this.lat = lat;
		this.lon = lon;
		this.cityId = cityId;
		this.cityCode = cityCode;
		this.type = type;
		this.model = model;
	}
}
