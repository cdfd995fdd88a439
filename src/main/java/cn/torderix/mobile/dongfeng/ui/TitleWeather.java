package cn.torderix.mobile.dongfeng.ui;

import android.view.View;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;

/**
 * The weather part of an older screen's title bar: the session's weather (city, weather,
 * temperature), or just "天气" while there is none; the caller makes it open the weather screen.
 */
public class TitleWeather {

	private final View view;

	public TitleWeather(View title, MainWeatherResponseModel bean) {
		view = title.findViewById(R.id.ll_weather);
		((TextView) view.findViewById(R.id.tv_weather)).setText(text(bean));
		view.setVisibility(View.VISIBLE);
	}

	static String text(MainWeatherResponseModel bean) {
		if (bean == null) {
			return "天气";
		}
		return bean.getCity() + " " + bean.getWeather() + " " + bean.getTemperature();
	}

	public View getView() {
		return view;
	}
}
