/*
 * Header pair of key and code, set once by the constructor; there are no accessors.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 header
 */
public class RequestHeaderModel {

	private String key;
	private String code;

	public RequestHeaderModel(String key, String code) {
		this.key = key;
		this.code = code;
	}
}
