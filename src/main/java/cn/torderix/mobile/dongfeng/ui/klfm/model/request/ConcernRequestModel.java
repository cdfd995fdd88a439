/*
 * Built once through the constructor; its four private field names become the keys of the sent
 * data.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class ConcernRequestModel {

	private String username;
	private String type;
	private String tid;
	private String model;

	public ConcernRequestModel(String username, String type, String tid, String model) {
		this.username = username;
		this.type = type;
		this.tid = tid;
		this.model = model;
	}
}
