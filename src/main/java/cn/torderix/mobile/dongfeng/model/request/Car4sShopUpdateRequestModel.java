/*
 * Names one shop by id for username's request; the three fields are set once and never read back
 * by this class.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class Car4sShopUpdateRequestModel {

	private String username;
	private String id;
	private String model;

	public Car4sShopUpdateRequestModel(String username, String id, String model) {
		this.username = username;
		this.id = id;
		this.model = model;
	}
}
