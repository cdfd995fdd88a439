/*
 * Declares the older server calls. Every method returns void, so results come back asynchronously
 * through annotated callbacks on the object passed last. Apart from getSplashAds, each method
 * starts with the user name, followed by that call's own fields, all as Strings, then an
 * InternetConfig. The last argument is a Context for most calls and a Fragment for five of the
 * radio calls.
 */
package cn.torderix.mobile.dongfeng.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.pc.ioc.internet.InternetConfig;

import java.io.File;

/**
 * 旧版服务端请求入口：每个请求的结果交给调用者的 @InjectHttpOk / @InjectHttpErr
 */
public interface RequestEntryIF {

	/**
	 * Because every field is a String, the compiler cannot catch arguments given in the wrong
	 * order, so callers must follow the declared order exactly.
	 */
	void loginRequest(String username, String password, InternetConfig config, Context context);

	void getVersionRequest(String username, String version, InternetConfig config, Context context);

	void getOtherAppRequest(String username, String type, InternetConfig config, Context context);

	void getAdvertiseRequest(String username, String type, InternetConfig config, Context context);

	/**
	 * Latitude comes before longitude here and in getWeatherRequest. getVehicleRequest,
	 * getCheckCarRequest, getModificationRequest, getWashCarRequest, getUpLonandLatRequest and
	 * getFmInit take longitude first.
	 */
	void getMainWeatherRequest(String username, String lat, String lon, InternetConfig config, Context context);

	void pushDeviceNo(String username, String regId, InternetConfig config, Context context);

	void getAccountRequest(String username, InternetConfig config, Context context);

	/**
	 * Takes both the File and a separate fileName string.
	 */
	void getUploadRequest(String username, File file, String fileName, InternetConfig config, Context context);

	/**
	 * Eleven fields follow the user name. For example, birthday is the third of them and address
	 * the ninth.
	 */
	void updateAccountRequest(String username, String name, String sex, String birthday, String phoneNum, String vocation, String profession, String maritalStatus, String familyMember, String address, String licenseDate, String inspection, InternetConfig config, Context context);

	void getInsuranceRequest(String username, InternetConfig config, Context context);

	void updateInsuranceRequest(String username, String name, String items, String date, String dateEnd, InternetConfig config, Context context);

	void updateCar4sShopRequest(String username, String id, InternetConfig config, Context context);

	void getWeatherRequest(String username, String lat, String lon, String cityId, String cityCode, String type, InternetConfig config, Context context);

	/**
	 * The page number is passed as a String. Here it comes after type and before cityCode, while
	 * getCar4sRequest places page before name.
	 */
	void getAgencyRequest(String username, String province, String city, String name, String type, String page, String cityCode, InternetConfig config, Context context);

	void getViolationRequest(String username, String carNo, String engineNo, String vin, InternetConfig config, Context context);

	void getCarBaseRequest(String username, InternetConfig config, Context context);

	void getVehicleRequest(String username, String lon, String lat, String remark, String address, String type, InternetConfig config, Context context);

	/**
	 * type and id come last in this order, whereas getAppraiseQueryRequest takes id before type.
	 */
	void getAppraiseRequest(String username, String evaluate, String evaluateOne, String evaluateTwo, String evaluateThree, String contents, String type, String id, InternetConfig config, Context context);

	void getAppraiseQueryRequest(String username, String id, String type, InternetConfig config, Context context);

	void getSmsRequest(String username, String mobile, String type, InternetConfig config, Context context);

	void getPwdUpdateRequest(String username, String oldPassword, String newPassword, String type, String code, InternetConfig config, Context context);

	void getFeedbackRequest(String username, String phone, String suggestions, InternetConfig config, Context context);

	void getCar4sRequest(String username, String province, String city, String page, String name, String cityCode, InternetConfig config, Context context);

	void getBaseCarRequest(String username, String carNo, String buyDate, String typeId, String engine, String vin, String carModelTypeId, InternetConfig config, Context context);

	void getCarRequest(String username, InternetConfig config, Context context);

	void getRegisterRequest(String username, String password, String mobile, String code, InternetConfig config, Context context);

	/**
	 * Paged like the agency list, with page as the last String field. sortOrder here follows
	 * cityCode, but getWashCarRequest takes sortOrder before cityCode.
	 */
	void getCheckCarRequest(String username, String cityCode, String sortOrder, String type, String name, String lon, String lat, String page, InternetConfig config, Context context);

	void getCouponRequest(String username, String id, String type, InternetConfig config, Context context);

	void getModificationRequest(String username, String cityCode, String sortOrder, String part, String lon, String lat, String page, InternetConfig config, Context context);

	void getWashCarRequest(String username, String sortOrder, String cityCode, String name, String lon, String lat, String page, InternetConfig config, Context context);

	void getPrivilegeDetail(String username, String id, String type, InternetConfig config, Context context);

	void getUpLonandLatRequest(String username, String type, String lon, String lat, String mobile, String passvityPhone, InternetConfig config, Context context);

	void getRepairItem(String username, InternetConfig config, Context context);

	void getRepairTime(String username, String id, String time, InternetConfig config, Context context);

	void getRepairOrders(String username, String orderId, String orderTime, InternetConfig config, Context context);

	void getConfigurationRequest(String username, String carTypeId, InternetConfig config, Context context);

	void getVocationRequest(String username, InternetConfig config, Context context);

	void getProfessionRequest(String username, InternetConfig config, Context context);

	/**
	 * The only call without a user name.
	 */
	void getSplashAds(InternetConfig config, Context context);

	void getFmMyStations(String username, InternetConfig config, Context context);

	/**
	 * Takes a Fragment where the other calls take a Context, and so do getFmCategoryList,
	 * getFmStationByCategory and both program-list calls. getFmMyStations and getFmInit still take
	 * a Context.
	 */
	void getFmConcern(String username, String type, String tid, InternetConfig config, Fragment context);

	void getFmInit(String username, String deviceid, String devicetype, String osversion, String network, String lon, String lat, InternetConfig config, Context context);

	/**
	 * openid follows the user name in this call and in the three calls after it.
	 */
	void getFmCategoryList(String username, String openid, String cid, String source, InternetConfig config, Fragment context);

	void getFmStationByCategory(String username, String openid, String cid, String page, InternetConfig config, Fragment context);

	void getFmProgramListByRadio(String username, String openid, String rid, String clockid, InternetConfig config, Fragment context);

	void getFmProgramListByAlbum(String username, String openid, String aid, String page, InternetConfig config, Fragment context);
}
