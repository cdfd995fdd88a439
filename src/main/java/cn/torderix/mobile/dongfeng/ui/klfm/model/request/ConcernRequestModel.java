package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：关注（type 1）或取消关注（type 0）电台 tid（Gson 按字段名序列化）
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
