/*
 * Same nesting as CarResponseModel: the outer object's beans holds entries, each with carModelType
 * and name; only getters are provided.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 车型配置列表的应答：beans 为各配置 (配置类型、名称)
 */
public class ConfigurationResponseModel {

	private String carModelType;
	private String name;
	private List<ConfigurationResponseModel> beans;

	public String getCarModelType() {
		return carModelType;
	}

	public String getName() {
		return name;
	}

	public List<ConfigurationResponseModel> getBeans() {
		return beans;
	}
}
