/*
 * Sends a version string and a type with username and model; version is passed as given, with no
 * parsing or comparison here.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class VersionRequestModel {

	private String username;
	private String type;
	private String version;
	private String model;

	public VersionRequestModel(String username, String type, String version, String model) {
		this.username = username;
		this.type = type;
		this.version = version;
		this.model = model;
	}
}
