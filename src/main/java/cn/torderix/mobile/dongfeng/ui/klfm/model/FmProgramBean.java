/*
 * Data holder for one program with plain getters and setters; the same class wraps a reply's
 * program list in beans. DownloadProgramHelper saves and restores every field except beans, which
 * has no column.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 节目；作为应答时 beans 为节目清单。downloadPath、fileSize 为下载后的文件及其字节数
 */
public class FmProgramBean implements Serializable {
	/**
	 * With the username, forms the key of the downloaded-program table.
	 */
	private String id;
	/**
	 * Groups downloads so they can be queried or deleted per station.
	 */
	private String stationId;
	private String title;
	private String publishDate;
	private String playUrl;
	private String coverUrl;
	/**
	 * The only numeric field, stored in an INTEGER column and read back as a long.
	 */
	private long duration;
	/**
	 * Kept as text, not a number, both here and in its database column.
	 */
	private String fileSize;
	private String downloadPath;
	private List<FmProgramBean> beans;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public List<FmProgramBean> getBeans() {
		return beans;
	}

	public void setBeans(List<FmProgramBean> beans) {
		this.beans = beans;
	}
}
