/*
 * Sends username with platform and type strings, plus model, fixed by the constructor and never
 * read back here.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class OtherAppRequestModel {

	private String username;
	private String platform;
	private String type;
	private String model;

	public OtherAppRequestModel(String username, String platform, String type, String model) {
		this.username = username;
		this.platform = platform;
		this.type = type;
		this.model = model;
	}
}
