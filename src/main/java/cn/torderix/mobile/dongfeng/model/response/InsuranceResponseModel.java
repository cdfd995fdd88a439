/*
 * Dates are long millisecond values, unlike the String dates InsuranceUpdateRequestModel sends;
 * items is one String that callers split on commas.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 保险信息：公司、险种编码 (逗号分隔)、起止日期 (毫秒)
 */
public class InsuranceResponseModel {
	private String name;
	private String items;
	private long date;
	private long dateEnd;

	public String getName() {
		return name;
	}

	public String getItems() {
		return items;
	}

	public long getDate() {
		return date;
	}

	public long getDateEnd() {
		return dateEnd;
	}
}
