/*
 * Mutable holder for one user action's name, type and start time, each a plain String set and read
 * through matching accessors with no checks.
 */
package cn.torderix.mobile.dongfeng.model;

/**
 * 一次用户操作：名称、类型、开始时间
 */
public class UserMessageBean {

	private String name;
	private String type;
	private String startTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
