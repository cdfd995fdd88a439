/*
 * The list is typed with the class itself, so one class describes both the reply wrapper and each
 * category; a plain entry leaves beans null.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类；作为应答时 beans 为分类列表
 */
public class FmCategoryBean implements Serializable {
	private String cid;
	private String name;
	private List<FmCategoryBean> beans;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FmCategoryBean> getBeans() {
		return beans;
	}

	public void setBeans(List<FmCategoryBean> beans) {
		this.beans = beans;
	}
}
