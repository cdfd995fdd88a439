/*
 * result is a String, so compare it with "1", not with the int 1.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 通用应答：result 为结果码 ("1" 成功)
 */
public class ResultResponseModel {

	private String result;

	public String getResult() {
		return result;
	}
}
