/*
 * Builds the service, radio and upload addresses on one shared root, and supplies the service
 * codes as fixed strings. getRoot reads the system property on each call, so all three addresses
 * follow it, and the built-in root is used only when the property is absent. None of the code
 * getters take input. Each returns a literal, and that literal is not always the getter's name
 * without "get".
 */
package cn.torderix.mobile.dongfeng.zhttp;

/**
 * 旧版服务端地址与服务码：请求都发往 getUrl()（电台发往 getKaolaUrl()），由请求头里的服务码区分。
 * 服务器根地址先取系统属性 dongfeng.server。
 */
public class ZURL {

	private static final String ROOT = "https://prod.vendor-b.example";

	public static String getRoot() {
		// The property is read anew on every call rather than cached, so setting it after this
		// class has loaded still redirects every later address.
		String root = System.getProperty("dongfeng.server");
		return root != null ? root : ROOT;
	}

	/**
	 * With root R this yields R/xk/service.
	 */
	public static String getUrl() {
		return getRoot() + "/xk/service";
	}

	/**
	 * Built on getRoot as well, so the same property moves it: root R gives R/xk/kaola.
	 */
	public static String getKaolaUrl() {
		return getRoot() + "/xk/kaola";
	}

	/** 头像上传 */
	public static String getUpdateUrl() {
		// Also follows the property: root R gives R/xk/upload.
		return getRoot() + "/xk/upload";
	}

	/**
	 * Each code getter returns its literal verbatim, including its mixed case, as here with "aD".
	 */
	public static String getAD() {
		return "aD";
	}

	public static String getAccount() {
		return "account";
	}

	public static String getAccountUpdate() {
		return "accountUpdate";
	}

	public static String getAgent() {
		return "agent";
	}

	public static String getAppraiseQuery() {
		return "appraiseQuery";
	}

	public static String getAppraiseSubmit() {
		return "appraiseSubmit";
	}

	public static String getAssistantSubmit() {
		return "assistantSubmit";
	}

	public static String getBaseCarUpdate() {
		return "baseCarUpdate";
	}

	public static String getCar4sshop() {
		return "car4sshop";
	}

	public static String getCar4sshopUpdate() {
		return "car4sshopUpdate";
	}

	public static String getCarBase() {
		return "carBase";
	}

	public static String getCarModel() {
		return "carModel";
	}

	public static String getCategory() {
		return "category";
	}

	public static String getCheckCarShops() {
		return "checkCarShops";
	}

	public static String getConcernStation() {
		return "concernStation";
	}

	public static String getConfiguration() {
		return "configuration";
	}

	public static String getCoupon() {
		return "coupon";
	}

	public static String getDevice() {
		return "device";
	}

	public static String getFeedBack() {
		return "feedBack";
	}

	public static String getFmInit() {
		return "fmInit";
	}

	public static String getGetSms() {
		return "getSms";
	}

	public static String getInsurance() {
		return "insurance";
	}

	public static String getInsuranceUpdate() {
		return "insuranceUpdate";
	}

	/**
	 * Returns "login", not "loginCode", so this getter's name and its code differ.
	 */
	public static String getLoginCode() {
		return "login";
	}

	public static String getMainWeather() {
		return "mainWeather";
	}

	public static String getModificationCar() {
		return "modificationCar";
	}

	public static String getMyStations() {
		return "myStations";
	}

	public static String getOtherAppAdd() {
		return "otherAppAdd";
	}

	public static String getPasswordUpdate() {
		return "passwordUpdate";
	}

	public static String getPrivilegeDetail() {
		return "privilegeDetail";
	}

	public static String getProfession() {
		return "profession";
	}

	public static String getProgramByAlbum() {
		return "programByAlbum";
	}

	public static String getProgramByStation() {
		return "programByStation";
	}

	public static String getRegisnewuser() {
		return "regisnewuser";
	}

	public static String getRepairItem() {
		return "repairItem";
	}

	public static String getRepairOrders() {
		return "repairOrders";
	}

	public static String getRepairTime() {
		return "repairTime";
	}

	public static String getSplashAd() {
		return "splashAd";
	}

	public static String getStationByCategory() {
		return "stationByCategory";
	}

	public static String getUplonandlat() {
		return "uplonandlat";
	}

	public static String getVersion() {
		return "version";
	}

	public static String getViolation() {
		return "violation";
	}

	public static String getVocation() {
		return "vocation";
	}

	public static String getWashCarShops() {
		return "washCarShops";
	}

	public static String getWeahter() {
		return "weahter";
	}
}
