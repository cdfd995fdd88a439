/*
 * Five string fields fixed at construction, clockid among them; Gson sends each under its field
 * name, so renaming a field renames the sent key.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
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
