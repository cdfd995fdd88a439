/*
 * Refers to a repair order by orderId and orderTime for username; both are Strings, so the time's
 * format is up to the caller.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class RepairOrdersRequestModel {

	private String username;
	private String orderId;
	private String orderTime;
	private String model;

	public RepairOrdersRequestModel(String username, String orderId, String orderTime, String model) {
		this.username = username;
		this.orderId = orderId;
		this.orderTime = orderTime;
		this.model = model;
	}
}
