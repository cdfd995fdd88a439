package cn.torderix.mobile.dongfeng.ui.klfm.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class InitRequestModel {

	private String username;
	private String deviceid;
	private String devicetype;
	private String osversion;
	private String network;
	private String lon;
	private String lat;
	private String model;

	/**
	 * The constructor takes lon before lat, in field order, so swapping those two arguments
	 * silently swaps the sent values.
	 */
	public InitRequestModel(String username, String deviceid, String devicetype, String osversion, String network, String lon, String lat, String model) {
		this.username = username;
		this.deviceid = deviceid;
		this.devicetype = devicetype;
		this.osversion = osversion;
		this.network = network;
		this.lon = lon;
		this.lat = lat;
		this.model = model;
	}
}
