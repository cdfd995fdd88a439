/*
 * One type serves as both the page and its items: the outer object uses beans, and each entry in
 * beans uses name, address and phone.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 服务站点：一页站点 (beans)，每个站点有名称、地址、电话
 */
public class AgencyResponseModel {
	private List<AgencyResponseModel> beans;
	private String name;
	private String address;
	private String phone;

	public List<AgencyResponseModel> getBeans() {
		return beans;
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

	/**
	 * The only setter, so a caller can replace a site's name after parsing.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
