/*
 * Wraps one request as two prepared texts, data and header, set together by the constructor and
 * read back only through getters.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 一次请求：data 与 header 各是一段 JSON 文本
 */
public class RequestBaseModel {

	private String data;
	private String header;

	public RequestBaseModel(String data, String header) {
		this.data = data;
		this.header = header;
	}

	public String getData() {
		return data;
	}

	public String getHeader() {
		return header;
	}
}
