/*
 * Self-nested like AgencyResponseModel: the outer object's beans holds the shops, and each shop
 * fills id, name, address and phone, all read through getters only.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 4S 店：一页店铺 (beans)，每个店铺有编号、名称、地址、电话
 */
public class Car4sResponseModel {
	private List<Car4sResponseModel> beans;
	private String id;
	private String name;
	private String address;
	private String phone;

	public List<Car4sResponseModel> getBeans() {
		return beans;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
