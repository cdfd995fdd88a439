/*
 * Immutable carrier: the constructor fixes username, type and model once, and there are no getters
 * or setters to read or change them.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AccountAdRequestModel {

	private String username;
	private String type;
	private String model;

	public AccountAdRequestModel(String username, String type, String model) {
		this.username = username;
		this.type = type;
		this.model = model;
	}
}
