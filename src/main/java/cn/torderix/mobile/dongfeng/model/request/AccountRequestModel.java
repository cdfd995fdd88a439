/*
 * Carries only username and model, fixed by the constructor, with no accessors to read or change
 * them later.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AccountRequestModel {

	private String username;
	private String model;

	public AccountRequestModel(String username, String model) {
		this.username = username;
		this.model = model;
	}
}
