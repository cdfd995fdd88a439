/*
 * Identifies a car for a violation lookup by carNo, engineNo and vin; each is passed through
 * unchanged, so any formatting is the caller's job.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class ViolationRequestModel {

	private String username;
	private String carNo;
	private String engineNo;
	private String vin;
	private String model;

	public ViolationRequestModel(String username, String carNo, String engineNo, String vin, String model) {
		this.username = username;
		this.carNo = carNo;
		this.engineNo = engineNo;
		this.vin = vin;
		this.model = model;
	}
}
