/*
 * Credentials, username and password, plus model; the password is kept as plain String text in a
 * field.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class LoginRequestModel {

	private String username;
	private String password;
	private String model;

	public LoginRequestModel(String username, String password, String model) {
		this.username = username;
		this.password = password;
		this.model = model;
	}
}
