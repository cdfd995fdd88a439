/*
 * Holds a push message's integer type, text and title, and parses them from a JSON object.
 * analyPushMsgVoJson returns null when the text is not valid JSON or when type, msg or title is
 * missing or of the wrong kind.
 */
package cn.torderix.mobile.dongfeng.push;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMsgVo implements Serializable{
	public int pmType;// 消息类型
	public String pmMsg;// 消息内容
	public String pmTitle;// 标题

	public static PushMsgVo analyPushMsgVoJson(String json) {
		PushMsgVo pv = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			pv = new PushMsgVo();
			pv.pmType = jsonObject.getInt("type");
			pv.pmMsg = jsonObject.getString("msg");
			pv.pmTitle = jsonObject.getString("title");
		} catch (Exception e) {
			pv = null;
		}
		return pv;
	}
}
