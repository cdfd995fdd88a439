/*
 * Binds a username to a platform and a regId value, plus model; all four are fixed at construction
 * and have no accessors.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AccountUploadDeviceRequestModel {

	private String username;
	private String platform;
	private String regId;
	private String model;

	public AccountUploadDeviceRequestModel(String username, String platform, String regId, String model) {
		this.username = username;
		this.platform = platform;
		this.regId = regId;
		this.model = model;
	}
}
