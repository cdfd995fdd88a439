/*
 * Self-nested list: the outer object carries beans, and each entry in it gives id and name.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 车型列表的应答：beans 为各车型 (id、名称)
 */
public class CarResponseModel {

	private String id;
	private String name;
	private List<CarResponseModel> beans;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CarResponseModel> getBeans() {
		return beans;
	}
}
