/*
 * Asks for a code for mobile on behalf of username; type is passed through unchanged, and nothing
 * checks the number's format.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class GetSmsRequestModel {

	private String username;
	private String mobile;
	private String type;
	private String model;

	public GetSmsRequestModel(String username, String mobile, String type, String model) {
		this.username = username;
		this.mobile = mobile;
		this.type = type;
		this.model = model;
	}
}
