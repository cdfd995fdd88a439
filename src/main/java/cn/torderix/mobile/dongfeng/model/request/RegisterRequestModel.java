/*
 * New account data: username, password, mobile and a code, plus model, fixed at construction and
 * not validated here.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class RegisterRequestModel {

	private String username;
	private String password;
	private String mobile;
	private String code;
	private String model;

	public RegisterRequestModel(String username, String password, String mobile, String code, String model) {
		this.username = username;
		this.password = password;
		this.mobile = mobile;
		this.code = code;
		this.model = model;
	}
}
