/*
 * Holds the five string fields of a station-list request; Gson serializes them under the field
 * names, so renaming a field renames its request key.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class StationListRequestModel {

	private String username;
	private String openid;
	private String cid;
	private String page;
	private String model;

	public StationListRequestModel(String username, String openid, String cid, String page, String model) {
		this.username = username;
		this.openid = openid;
		this.cid = cid;
		this.page = page;
		this.model = model;
	}
}
