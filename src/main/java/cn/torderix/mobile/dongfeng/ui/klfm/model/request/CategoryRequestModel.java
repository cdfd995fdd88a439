/*
 * Fields are set only by the constructor and have no getters; Gson names the sent keys after them,
 * so renaming one changes the request.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class CategoryRequestModel {

	private String username;
	private String openid;
	private String source;
	private String model;

	public CategoryRequestModel(String username, String openid, String source, String model) {
		this.username = username;
		this.openid = openid;
		this.source = source;
		this.model = model;
	}
}
