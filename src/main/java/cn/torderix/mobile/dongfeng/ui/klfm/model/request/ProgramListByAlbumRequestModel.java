/*
 * All five values are strings, page included, and are fixed at construction; Gson writes them
 * under the field names.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class ProgramListByAlbumRequestModel {

	private String username;
	private String openid;
	private String aid;
	private String page;
	private String model;

	public ProgramListByAlbumRequestModel(String username, String openid, String aid, String page, String model) {
		this.username = username;
		this.openid = openid;
		this.aid = aid;
		this.page = page;
		this.model = model;
	}
}
