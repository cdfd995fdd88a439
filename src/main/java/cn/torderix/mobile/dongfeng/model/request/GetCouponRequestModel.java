/*
 * Picks one coupon by id and type for username, the same four-field shape as the appraisal and
 * privilege lookups.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class GetCouponRequestModel {

	private String username;
	private String id;
	private String type;
	private String model;

	public GetCouponRequestModel(String username, String id, String type, String model) {
		this.username = username;
		this.id = id;
		this.type = type;
		this.model = model;
	}
}
