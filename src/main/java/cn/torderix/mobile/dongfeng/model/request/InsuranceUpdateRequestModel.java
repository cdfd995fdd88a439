/*
 * Saves an insurance record: company name, items, date and dateEnd, all Strings, whereas
 * InsuranceResponseModel reads the two dates back as long values.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class InsuranceUpdateRequestModel {

	private String username;
	private String name;
	private String items;
	private String date;
	private String dateEnd;
	private String model;

	public InsuranceUpdateRequestModel(String username, String name, String items, String date, String dateEnd, String model) {
		this.username = username;
		this.name = name;
		this.items = items;
		this.date = date;
		this.dateEnd = dateEnd;
		this.model = model;
	}
}
