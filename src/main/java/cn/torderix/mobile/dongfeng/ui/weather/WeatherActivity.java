/*
 * Shows the weather stored in the app session under session_weather, or a placeholder when none is
 * stored; back closes the screen.
 */
package cn.torderix.mobile.dongfeng.ui.weather;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 出行天气：显示会话中的天气
 */
@InjectLayer(R.layout.weather)
public class WeatherActivity extends BaseActivity {

	@InjectAll
	Views v;

	@InjectInit
	private void init() {
		v.title_name.setText("出行天气");
		// Read once at init, so weather saved to the session later does not update this screen.
		MainWeatherResponseModel bean = (MainWeatherResponseModel) myApp.getSession().getData("session_weather");
		v.tv_weather_detail.setText(bean == null ? "暂无天气信息"
				: bean.getCity() + "\n" + bean.getWeather() + "\n" + bean.getTemperature());
	}

	public void click(View view) {
		finish();
	}

	/**
	 * Groups the injected views; the back button is bound to click through its binder.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name, tv_weather_detail;
	}
}
