/*
 * Self-nested: the outer object's beans lists the violations, each with time, address, content,
 * fine and point; fine and point are Strings, so summing them needs parsing first.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 违章查询的应答：beans 为各条违章 (时间、地点、内容、罚款、扣分)
 */
public class ViolationResponseModel {

	private String time;
	private String address;
	private String content;
	private String fine;
	private String point;
	private List<ViolationResponseModel> beans;

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getFine() {
		return fine;
	}

	public String getPoint() {
		return point;
	}

	public List<ViolationResponseModel> getBeans() {
		return beans;
	}
}
