/*
 * Minimal payload of username and model for calls that need nothing else; both are fixed at
 * construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class RequestCommonModel {

	private String username;
	private String model;

	public RequestCommonModel(String username, String model) {
		this.username = username;
		this.model = model;
	}
}
