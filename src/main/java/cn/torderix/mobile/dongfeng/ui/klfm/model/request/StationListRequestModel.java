package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：分类 cid 下的电台，分页（Gson 按字段名序列化）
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
