/*
 * Carries oldPassword, newPassword, type and code for username, in that constructor order; nothing
 * here checks that either password or the code is set.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class PwdUpdateRequestModel {

	private String username;
	private String oldPassword;
	private String newPassword;
	private String type;
	private String code;
	private String model;

	public PwdUpdateRequestModel(String username, String oldPassword, String newPassword, String type, String code, String model) {
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.type = type;
		this.code = code;
		this.model = model;
	}
}
