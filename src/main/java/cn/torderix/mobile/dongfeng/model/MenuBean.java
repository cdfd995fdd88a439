/*
 * Plain holder for one home menu entry; bean can hold further MenuBean entries of the same shape,
 * so entries can nest.
 */
package cn.torderix.mobile.dongfeng.model;

import java.util.List;

/**
 * 首页菜单项。type：1 应用 (包名+类名)，3 本应用的界面类，4 以类名为 action，5 添加应用页，6 第三方应用，9 音乐。
 * installed / added 为 0 表示已安装 / 已添加。服务器的推荐应用列表在 bean 中。
 */
public class MenuBean {

	private String name;
	private String drawable;
	/**
	 * Exposed through getIsDefault and setIsDefault rather than isDefault(), so bean tools see the
	 * property as isDefault.
	 */
	private boolean isDefault;
	private String className;
	private String packageName;
	private String useUrl;
	private int type;
	private String programUrl;
	private int popup;
	/**
	 * installed and added start at 1, so a new entry, or a parsed one without these values, counts
	 * as not installed and not added until something sets them to 0.
	 */
	private int installed = 1;
	private int added = 1;
	private String picUrl;
	private String url;
	/**
	 * bean has a getter but no setter in this class, so nothing here can assign it, and it stays
	 * null unless it is set by direct field access.
	 */
	private List<MenuBean> bean;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUseUrl() {
		return useUrl;
	}

	public void setUseUrl(String useUrl) {
		this.useUrl = useUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getProgramUrl() {
		return programUrl;
	}

	public void setProgramUrl(String programUrl) {
		this.programUrl = programUrl;
	}

	public int getPopup() {
		return popup;
	}

	public void setPopup(int popup) {
		this.popup = popup;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public int getAdded() {
		return added;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<MenuBean> getBean() {
		return bean;
	}
}
