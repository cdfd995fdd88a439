package cn.torderix.mobile.dongfeng.model.response;

/**
 * 获取验证码的应答：1 成功，2 手机号未注册，3 用户名和手机号不匹配
 */
public class GetSmsResponseModel {

	private int result;

	public int getResult() {
		return result;
	}
}
