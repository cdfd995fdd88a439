/*
 * Three read-only Strings; temperature is text, not a number, so callers show or parse it as they
 * need.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 首页天气：城市、天气、温度
 */
public class MainWeatherResponseModel {
	private String city;
	private String weather;
	private String temperature;

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}
}
