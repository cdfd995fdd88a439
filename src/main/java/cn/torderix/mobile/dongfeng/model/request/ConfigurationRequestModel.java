/*
 * Asks for the configurations of one car type, given by carTypeId, for username; fields are fixed
 * at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class ConfigurationRequestModel {

	private String username;
	private String carTypeId;
	private String model;

	public ConfigurationRequestModel(String username, String carTypeId, String model) {
		this.username = username;
		this.carTypeId = carTypeId;
		this.model = model;
	}
}
