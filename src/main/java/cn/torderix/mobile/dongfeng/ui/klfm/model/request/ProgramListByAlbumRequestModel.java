package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：专辑 aid 的节目，分页（Gson 按字段名序列化）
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
