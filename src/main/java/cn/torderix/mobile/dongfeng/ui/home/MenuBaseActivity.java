/*
 * Base for menu screens. Subclasses show a popup for a menu item through initPopup. loadWeather
 * chains a one-shot location fix to a weather request, and weatherOk parses the JSON answer and
 * stores it in the shared session under "session_weather".
 */
package cn.torderix.mobile.dongfeng.ui.home;

import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 显示菜单的界面的基类：长按非默认菜单时弹出菜单 (initPopup)；首页取当前位置的天气存入会话
 */
public abstract class MenuBaseActivity extends BaseActivity {

	/**
	 * Key tagging the weather request so weatherOk can pick out its answer among other HTTP
	 * replies delivered to this activity.
	 */
	private static final int HTTP_WEATHER = 31;

	public abstract void initPopup(MenuBean bean);

	/** 定位后请求天气，结果存入会话 "session_weather" (电话、图片、FM、天气界面读取) */
	protected void loadWeather() {
		final LocationClient client = new LocationClient(getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stops the client on the first fix, so each loadWeather call sends one weather
				// request.
				client.stop();
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(HTTP_WEATHER);
				requestEntryIF.getMainWeatherRequest(dp.getUserName(), String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()), config, MenuBaseActivity.this);
			}
		});
		client.start();
	}

	@InjectHttpOk
	private void weatherOk(ResponseEntity re) {
		if (re != null && re.getKey() == HTTP_WEATHER) {
			Object weather = JsonUtils.parseResponseDataJson(re.getContentAsString(), MainWeatherResponseModel.class.getName());
			// A failed parse leaves any earlier weather in the session untouched.
			if (weather != null) {
				myApp.getSession().setData("session_weather", weather);
			}
		}
	}
}
