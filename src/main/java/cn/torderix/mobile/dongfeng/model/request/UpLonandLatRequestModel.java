/*
 * Uploads a position, lon then lat, with a type, a mobile and a passvityPhone value; serialization
 * uses the field names as keys, so renaming a field changes the key that is sent.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class UpLonandLatRequestModel {

	private String username;
	private String type;
	private String lon;
	private String lat;
	private String mobile;
	private String passvityPhone;
	private String model;

	public UpLonandLatRequestModel(String username, String type, String lon, String lat, String mobile, String passvityPhone, String model) {
		this.username = username;
		this.type = type;
		this.lon = lon;
		this.lat = lat;
		this.mobile = mobile;
		this.passvityPhone = passvityPhone;
		this.model = model;
	}
}
