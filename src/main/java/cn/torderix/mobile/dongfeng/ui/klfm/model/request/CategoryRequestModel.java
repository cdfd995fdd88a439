package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：分类列表（Gson 按字段名序列化）
 */
public class CategoryRequestModel {
	private String username;
	private String openid;
	private String source;
	private String model;

	public CategoryRequestModel(String username, String openid, String source, String model) {
		this.username = username;
		this.openid = openid;
		this.source = source;
		this.model = model;
	}
}
