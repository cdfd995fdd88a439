/*
 * Two read-only Strings, typeName and carModelType, with no setters or constructor.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 车辆基本信息：车型名称与配置
 */
public class CarBaseResponseModel {
	private String typeName;
	private String carModelType;

	public String getTypeName() {
		return typeName;
	}

	public String getCarModelType() {
		return carModelType;
	}
}
