package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：电台 rid 的节目（Gson 按字段名序列化）
 */
public class ProgramListByRadioRequestModel {
	private String username;
	private String openid;
	private String rid;
	private String clockid;
	private String model;

	public ProgramListByRadioRequestModel(String username, String openid, String rid, String clockid, String model) {
		this.username = username;
		this.openid = openid;
		this.rid = rid;
		this.clockid = clockid;
		this.model = model;
	}
}
