/*
 * Carries a feedback message, the suggestions text and a contact phone, with username and model;
 * nothing is validated or trimmed here.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class FeedbackRequestModel {

	private String username;
	private String phone;
	private String suggestions;
	private String model;

	public FeedbackRequestModel(String username, String phone, String suggestions, String model) {
		this.username = username;
		this.phone = phone;
		this.suggestions = suggestions;
		this.model = model;
	}
}
