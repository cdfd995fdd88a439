package cn.torderix.mobile.dongfeng.model.response;

/**
 * 头像上传应答：result 为 1 时 url 为新头像地址
 */
public class HeadIconResponseModel {
	private int result;
	private String url;

	public int getResult() {
		return result;
	}

	public String getUrl() {
		return url;
	}
}
