/*
 * Data holder for a station or album, passed along as a request's config message and saved by
 * DownloadStationHelper.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model;

import java.io.Serializable;

/**
 * 电台（或专辑）：type 为 RADIO 时按电台取节目，其他按专辑取；followUp 1 为已关注；downloadPath 为下载目录
 */
public class FmStationBean implements Serializable {
	/**
	 * Identifies the station in program and unfollow requests and in the download table key.
	 */
	private String cid;
	private String name;
	private String img;
	private String description;
	private String type;
	/**
	 * Not saved by DownloadStationHelper.
	 */
	private int followUp;
	private String downloadPath;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getFollowUp() {
		return followUp;
	}

	public void setFollowUp(int followUp) {
		this.followUp = followUp;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
}
