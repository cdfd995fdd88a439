/*
 * Describes a user's car: carNo, buyDate, typeId, engine, vin and carModelTypeId, all Strings
 * fixed by the constructor with no accessors.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class BaseCarRequestModel {

	private String username;
	private String carNo;
	private String buyDate;
	private String typeId;
	private String engine;
	private String vin;
	private String carModelTypeId;
	private String model;

	/**
	 * typeId and carModelTypeId are both Strings three places apart, so passing one for the other
	 * is not caught.
	 */
	public BaseCarRequestModel(String username, String carNo, String buyDate, String typeId, String engine, String vin, String carModelTypeId, String model) {
		this.username = username;
		this.carNo = carNo;
		this.buyDate = buyDate;
		this.typeId = typeId;
		this.engine = engine;
		this.vin = vin;
		this.carModelTypeId = carModelTypeId;
		this.model = model;
	}
}
