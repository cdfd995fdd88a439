/*
 * Sends a time for the item with the given id, for username; time is a String whose format the
 * caller chooses.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class RepairTimeRequestModel {

	private String username;
	private String id;
	private String time;
	private String model;

	public RepairTimeRequestModel(String username, String id, String time, String model) {
		this.username = username;
		this.id = id;
		this.time = time;
		this.model = model;
	}
}
