/*
 * Builds and sends the app's backend calls. Most methods pack their arguments into a request
 * model, add the same fixed literal as the last field, and turn it into a JSON data string with
 * Gson. They also turn a RequestHeaderModel into a JSON header string; it holds the literal
 * "10001" and an operation code from a ZURL getter. Both strings go into a RequestBaseModel, which
 * is handed to the NetworkManager singleton. Most calls are async POSTs to ZURL.getUrl(); the FM
 * calls go to ZURL.getKaolaUrl(), getAgencyRequest sends a GET, and getUploadRequest sends a
 * multipart form. The class has no fields, so calls share no state, need no order and return
 * nothing.
 */
package cn.torderix.mobile.dongfeng.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.dongfeng.model.request.AccountAdRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AccountRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AccountUpdateRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AccountUploadDeviceRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AgencyRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AppraiseQueryRequestModel;
import cn.torderix.mobile.dongfeng.model.request.AppraiseRequestModel;
import cn.torderix.mobile.dongfeng.model.request.BaseCarRequestModel;
import cn.torderix.mobile.dongfeng.model.request.Car4sRequestModel;
import cn.torderix.mobile.dongfeng.model.request.Car4sShopUpdateRequestModel;
import cn.torderix.mobile.dongfeng.model.request.CheckCarRequestModel;
import cn.torderix.mobile.dongfeng.model.request.ConfigurationRequestModel;
import cn.torderix.mobile.dongfeng.model.request.FeedbackRequestModel;
import cn.torderix.mobile.dongfeng.model.request.GetCouponRequestModel;
import cn.torderix.mobile.dongfeng.model.request.GetSmsRequestModel;
import cn.torderix.mobile.dongfeng.model.request.InsuranceRequestModel;
import cn.torderix.mobile.dongfeng.model.request.InsuranceUpdateRequestModel;
import cn.torderix.mobile.dongfeng.model.request.LoginRequestModel;
import cn.torderix.mobile.dongfeng.model.request.MainWeatherRequestModel;
import cn.torderix.mobile.dongfeng.model.request.ModificationRequestModel;
import cn.torderix.mobile.dongfeng.model.request.OtherAppRequestModel;
import cn.torderix.mobile.dongfeng.model.request.PrivilegeDetailRequestModel;
import cn.torderix.mobile.dongfeng.model.request.PwdUpdateRequestModel;
import cn.torderix.mobile.dongfeng.model.request.RegisterRequestModel;
import cn.torderix.mobile.dongfeng.model.request.RepairItemRequestModel;
import cn.torderix.mobile.dongfeng.model.request.RepairOrdersRequestModel;
import cn.torderix.mobile.dongfeng.model.request.RepairTimeRequestModel;
import cn.torderix.mobile.dongfeng.model.request.RequestBaseModel;
import cn.torderix.mobile.dongfeng.model.request.RequestCommonModel;
import cn.torderix.mobile.dongfeng.model.request.RequestHeaderModel;
import cn.torderix.mobile.dongfeng.model.request.UpLonandLatRequestModel;
import cn.torderix.mobile.dongfeng.model.request.VehicleRequestModel;
import cn.torderix.mobile.dongfeng.model.request.VersionRequestModel;
import cn.torderix.mobile.dongfeng.model.request.ViolationRequestModel;
import cn.torderix.mobile.dongfeng.model.request.WashCarRequestModel;
import cn.torderix.mobile.dongfeng.model.request.WeatherRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.CategoryRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.ConcernRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.InitRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.ProgramListByAlbumRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.ProgramListByRadioRequestModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.request.StationListRequestModel;

import com.android.pc.ioc.internet.InternetConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

/**
 * Every method except getUploadRequest follows the same three steps: serialize the body, serialize
 * the header, dispatch. To add an endpoint, copy a method, swap in the request model and the ZURL
 * header getter, and pick the NetworkManager method and base URL that the server side expects.
 */
public class RealUserRequestEntry implements RequestEntryIF {

	/**
	 * The password goes into the data JSON exactly as passed, with no hashing or trimming here.
	 * Many calls post to the same ZURL.getUrl(), so the header code from ZURL.getLoginCode() is
	 * the only thing that tells this call apart from them.
	 */
	@Override
	public void loginRequest(String username, String password,
			InternetConfig config, Context context) {
		// Each call creates two separate Gson instances, one for the body and one for the header.
		// Neither string depends on the other, so the two serialization steps could be swapped
		// without changing what is sent.
		String data = new Gson().toJson(new LoginRequestModel(username,
				password, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getLoginCode()));
		// asyncPostRequest gives nothing back to this method. Whatever happens with the response
		// is tied only to the config and context passed through here.
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getVersionRequest(String username, String version,
			InternetConfig config, Context context) {
		// The second constructor argument is the fixed string "1", sent next to the caller's
		// version string. Callers cannot change it through this method.
		String data = new Gson().toJson(new VersionRequestModel(username, "1",
				version, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getVersion()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getOtherAppRequest(String username, String type,
			InternetConfig config, Context context) {
		// The platform field is fixed to "android". Apart from username, type is the only value
		// the caller supplies.
		String data = new Gson().toJson(new OtherAppRequestModel(username,
				"android", type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getOtherAppAdd()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getAdvertiseRequest(String username, String type,
			InternetConfig config, Context context) {
		// type is forwarded unchanged. Only the header code, ZURL.getAD(), tells this request
		// apart from the other account calls.
		String data = new Gson().toJson(new AccountAdRequestModel(username,
				type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAD()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getMainWeatherRequest(String username, String lat, String lon,
			InternetConfig config, Context context) {
		// The parameters are in lat, lon order and are passed in that same order.
		// getVehicleRequest, getCheckCarRequest and others take lon first, so callers moving
		// between these methods must not swap the two.
		String data = new Gson().toJson(new MainWeatherRequestModel(username,
				lat, lon, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getMainWeather()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void pushDeviceNo(String username, String regId,
			InternetConfig config, Context context) {
		// The registration id comes from the caller, while the platform is fixed to "android".
		// Sending the same regId again builds an identical body.
		String data = new Gson().toJson(new AccountUploadDeviceRequestModel(
				username, "android", regId, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getDevice()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getAccountRequest(String username, InternetConfig config,
			Context context) {
		// AccountRequestModel carries only the username and the fixed literal. This is the same
		// shape as RequestCommonModel but a separate type, and only the header code
		// ZURL.getAccount() picks the operation.
		String data = new Gson().toJson(new AccountRequestModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAccount()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getUploadRequest(String username, File file, String fileName,
			InternetConfig config, Context context) {

		// The map has a single entry under the key "file". The file part is always sent under that
		// name, and the fileName argument is not part of the map. HashMap accepts a null value, so
		// a null file still reaches asyncFormRequest.
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", file);
		// This request has no JSON body or header model. The username travels as its own argument,
		// and the target is ZURL.getUpdateUrl() rather than the shared URL.
		NetworkManager.getInstance().asyncFormRequest(ZURL.getUpdateUrl(),
				username, files, config, context);
	}

	@Override
	public void updateAccountRequest(String username, String name, String sex,
			String birthday, String phoneNum, String vocation,
			String profession, String maritalStatus, String familyMember,
			String address, String licenseDate, String inspection,
			InternetConfig config, Context context) {
		// Twelve profile fields are passed by position, and all of them are Strings. The compiler
		// cannot catch a swap: exchanging birthday and phoneNum here would still build, but it
		// would send each value in the other's field.
		String data = new Gson().toJson(new AccountUpdateRequestModel(username,
				name, sex, birthday, phoneNum, vocation, profession,
				maritalStatus, familyMember, address, licenseDate, inspection,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAccountUpdate()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getInsuranceRequest(String username, InternetConfig config,
			Context context) {
		// The body holds only the username and the literal. The header code from
		// ZURL.getInsurance() is what selects the insurance lookup.
		String data = new Gson().toJson(new InsuranceRequestModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getInsurance()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void updateInsuranceRequest(String username, String name,
			String items, String date, String dateEnd, InternetConfig config,
			Context context) {
		// date and dateEnd are forwarded as plain strings, with no parsing or range check. A start
		// date later than the end date is sent unchanged.
		String data = new Gson()
				.toJson(new InsuranceUpdateRequestModel(username, name, items,
						date, dateEnd, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getInsuranceUpdate()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void updateCar4sShopRequest(String username, String id,
			InternetConfig config, Context context) {
		// The id argument goes into the body next to the username. The header code comes from
		// ZURL.getCar4sshopUpdate().
		String data = new Gson().toJson(new Car4sShopUpdateRequestModel(
				username, id, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCar4sshopUpdate()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getWeatherRequest(String username, String lat, String lon,
			String cityId, String cityCode, String type,
			InternetConfig config, Context context) {
		// The location fields lat, lon, cityId and cityCode are forwarded along with type. None is
		// validated, so an empty or null value is serialized as Gson handles it and sent as is.
		String data = new Gson().toJson(new WeatherRequestModel(username, lat,
				lon, cityId, cityCode, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getWeahter()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getAgencyRequest(String username, String province,
			String city, String name, String type, String page,
			String cityCode, InternetConfig config, Context context) {
		String data = new Gson().toJson(new AgencyRequestModel(username,
				province, city, name, type, page, cityCode, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAgent()));
		// This is the only method that calls asyncGetRequest, yet it still passes a
		// RequestBaseModel with a data string and a header string. How they are placed in the GET
		// is decided inside NetworkManager.
		NetworkManager.getInstance().asyncGetRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getViolationRequest(String username, String carNo,
			String engineNo, String vin, InternetConfig config, Context context) {
		// carNo, engineNo and vin are passed in the same order as the parameters. The header code
		// comes from ZURL.getViolation().
		String data = new Gson().toJson(new ViolationRequestModel(username,
				carNo, engineNo, vin, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getViolation()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getCarBaseRequest(String username, InternetConfig config,
			Context context) {
		// RequestCommonModel is shared by getCarBaseRequest, getCarRequest, getVocationRequest,
		// getProfessionRequest, getSplashAds and getFmMyStations. These bodies differ at most in
		// the username, so the header code, and the URL for FM, decides the operation.
		String data = new Gson().toJson(new RequestCommonModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCarBase()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getVehicleRequest(String username, String lon, String lat,
			String remark, String address, String type, InternetConfig config,
			Context context) {
		// Here lon comes before lat, in both the parameters and the model. remark, address and
		// type follow in the same order.
		String data = new Gson().toJson(new VehicleRequestModel(username, lon,
				lat, remark, address, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAssistantSubmit()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getAppraiseRequest(String username, String evaluate,
			String evaluateOne, String evaluateTwo, String evaluateThree,
			String contents, String type, String id, InternetConfig config,
			Context context) {
		// There are eight appraisal fields: an overall evaluate, three sub-evaluations, the text,
		// type and id. All are Strings passed by position, so their order must match
		// AppraiseRequestModel.
		String data = new Gson().toJson(new AppraiseRequestModel(username,
				evaluate, evaluateOne, evaluateTwo, evaluateThree, contents,
				type, id, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAppraiseSubmit()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getAppraiseQueryRequest(String username, String id,
			String type, InternetConfig config, Context context) {
		// The query sends only id and type. It reaches a different operation from the submit call
		// through ZURL.getAppraiseQuery().
		String data = new Gson().toJson(new AppraiseQueryRequestModel(
				username, id, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getAppraiseQuery()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getSmsRequest(String username, String mobile, String type,
			InternetConfig config, Context context) {
		// The mobile number and type are forwarded without any format check. The header code comes
		// from ZURL.getGetSms().
		String data = new Gson().toJson(new GetSmsRequestModel(username,
				mobile, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getGetSms()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getPwdUpdateRequest(String username, String oldPassword,
			String newPassword, String type, String code,
			InternetConfig config, Context context) {
		// The old password, new password, type and code all travel in one body. This method sends
		// whichever the caller fills in and checks none of them.
		String data = new Gson().toJson(new PwdUpdateRequestModel(username,
				oldPassword, newPassword, type, code, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getPasswordUpdate()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFeedbackRequest(String username, String phone,
			String suggestions, InternetConfig config, Context context) {
		// The phone number and suggestions text are forwarded unchanged. The header code comes
		// from ZURL.getFeedBack().
		String data = new Gson().toJson(new FeedbackRequestModel(username,
				phone, suggestions, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getFeedBack()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getCar4sRequest(String username, String province,
			String city, String page, String name, String cityCode,
			InternetConfig config, Context context) {
		// Car4sRequestModel takes page before name, matching this method. getAgencyRequest takes
		// name before page, so each method has to keep its own parameter order.
		String data = new Gson().toJson(new Car4sRequestModel(username,
				province, city, page, name, cityCode, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCar4sshop()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getBaseCarRequest(String username, String carNo,
			String buyDate, String typeId, String engine, String vin,
			String carModelTypeId, InternetConfig config, Context context) {
		// Although the method is named like a fetch, the header code comes from
		// ZURL.getBaseCarUpdate(). The body carries the car's number, buy date, type ids, engine
		// and vin.
		String data = new Gson()
				.toJson(new BaseCarRequestModel(username, carNo, buyDate,
						typeId, engine, vin, carModelTypeId, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getBaseCarUpdate()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getCarRequest(String username, InternetConfig config,
			Context context) {
		// This body is identical to getCarBaseRequest's. Only the header code, ZURL.getCarModel(),
		// separates the two.
		String data = new Gson().toJson(new RequestCommonModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCarModel()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getRegisterRequest(String username, String password,
			String mobile, String code, InternetConfig config, Context context) {
		// The password, mobile and code go straight into the body, with no local checks. The
		// header code comes from ZURL.getRegisnewuser().
		String data = new Gson().toJson(new RegisterRequestModel(username,
				password, mobile, code, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getRegisnewuser()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getCheckCarRequest(String username, String cityCode,
			String sortOrder, String type, String name, String lon,
			String lat, String page, InternetConfig config, Context context) {
		// The arguments are reordered. The method takes cityCode, sortOrder, type, name, lon, lat,
		// page, but the model receives lon, lat, cityCode, sortOrder, page, name, type. For
		// example, the caller's fourth argument, type, becomes the model's ninth, just before the
		// literal. Any edit must keep this mapping.
		String data = new Gson().toJson(new CheckCarRequestModel(username,
				lon, lat, cityCode, sortOrder, page, name, type,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCheckCarShops()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getCouponRequest(String username, String id, String type,
			InternetConfig config, Context context) {
		// id and type pick the coupon. The header code comes from ZURL.getCoupon().
		String data = new Gson().toJson(new GetCouponRequestModel(username,
				id, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCoupon()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getModificationRequest(String username, String cityCode,
			String sortOrder, String part, String lon, String lat,
			String page, InternetConfig config, Context context) {
		// cityCode comes before sortOrder here, and part is passed between sortOrder and lon. The
		// order of the model arguments matches the parameter list.
		String data = new Gson().toJson(new ModificationRequestModel(username,
				cityCode, sortOrder, part, lon, lat, page, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getModificationCar()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getWashCarRequest(String username, String sortOrder,
			String cityCode, String name, String lon, String lat, String page,
			InternetConfig config, Context context) {
		// Here sortOrder comes before cityCode, the reverse of getModificationRequest. Each method
		// forwards its own parameter order unchanged.
		String data = new Gson().toJson(new WashCarRequestModel(username,
				sortOrder, cityCode, name, lon, lat, page, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getWashCarShops()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getPrivilegeDetail(String username, String id, String type,
			InternetConfig config, Context context) {
		// The body carries id and type. The header code comes from ZURL.getPrivilegeDetail().
		String data = new Gson().toJson(new PrivilegeDetailRequestModel(
				username, id, type, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getPrivilegeDetail()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getUpLonandLatRequest(String username, String type,
			String lon, String lat, String mobile, String passvityPhone,
			InternetConfig config, Context context) {
		// Both mobile and passvityPhone are sent together with lon and lat and the type. The
		// header code comes from ZURL.getUplonandlat().
		String data = new Gson().toJson(new UpLonandLatRequestModel(username,
				type, lon, lat, mobile, passvityPhone, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getUplonandlat()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getRepairItem(String username, InternetConfig config,
			Context context) {
		// Only the username is sent. The header code ZURL.getRepairItem() selects the list.
		String data = new Gson().toJson(new RepairItemRequestModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getRepairItem()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getRepairTime(String username, String id, String time,
			InternetConfig config, Context context) {
		// time is forwarded as a string with no format check, together with id.
		String data = new Gson().toJson(new RepairTimeRequestModel(username,
				id, time, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getRepairTime()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getRepairOrders(String username, String orderId,
			String orderTime, InternetConfig config, Context context) {
		// orderId and orderTime go into the body unchanged. The header code comes from
		// ZURL.getRepairOrders().
		String data = new Gson().toJson(new RepairOrdersRequestModel(username,
				orderId, orderTime, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getRepairOrders()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getConfigurationRequest(String username, String carTypeId,
			InternetConfig config, Context context) {
		// carTypeId is the only value besides the username. The header code comes from
		// ZURL.getConfiguration().
		String data = new Gson().toJson(new ConfigurationRequestModel(
				username, carTypeId, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getConfiguration()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getVocationRequest(String username, InternetConfig config,
			Context context) {
		// This body is the same as getProfessionRequest's. Only the header code,
		// ZURL.getVocation(), separates them.
		String data = new Gson().toJson(new RequestCommonModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getVocation()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getProfessionRequest(String username, InternetConfig config,
			Context context) {
		// This body is the same as getVocationRequest's. Only the header code,
		// ZURL.getProfession(), separates them.
		String data = new Gson().toJson(new RequestCommonModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getProfession()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getSplashAds(InternetConfig config, Context context) {
		// This method takes no username, so an empty string fills that field of
		// RequestCommonModel. The call can therefore be made before any login.
		String data = new Gson().toJson(new RequestCommonModel("",
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getSplashAd()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmMyStations(String username, InternetConfig config,
			Context context) {
		String data = new Gson().toJson(new RequestCommonModel(username,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getMyStations()));
		// The FM calls post to ZURL.getKaolaUrl() instead of ZURL.getUrl(). They still reuse the
		// same header literal and body wrapper as the other calls.
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmConcern(String username, String type, String tid,
			InternetConfig config, Fragment context) {
		// This method takes a Fragment instead of a Context and dispatches through
		// asyncPostFragmentRequest. The request is therefore tied to that fragment when it is
		// handed over.
		String data = new Gson().toJson(new ConcernRequestModel(username, type,
				tid, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getConcernStation()));
		NetworkManager.getInstance().asyncPostFragmentRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmInit(String username, String deviceid, String devicetype,
			String osversion, String network, String lon, String lat,
			InternetConfig config, Context context) {
		// The device id, device type, OS version, network, lon and lat are all forwarded as the
		// caller gives them. The call uses a Context, not a Fragment.
		String data = new Gson().toJson(new InitRequestModel(username,
				deviceid, devicetype, osversion, network, lon, lat,
				"dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getFmInit()));
		NetworkManager.getInstance().asyncPostRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmCategoryList(String username, String openid, String cid,
			String source, InternetConfig config, Fragment context) {
		// CategoryRequestModel receives username, openid and source. The header code comes from
		// ZURL.getCategory(), and the request is sent through the fragment variant.
		String data = new Gson().toJson(new CategoryRequestModel(username,
				openid, source, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getCategory()));
		NetworkManager.getInstance().asyncPostFragmentRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmStationByCategory(String username, String openid,
			String cid, String page, InternetConfig config, Fragment context) {
		// cid and page pick the category and the page of stations. Each call is sent separately,
		// so callers asking for later pages must pass the next page value themselves.
		String data = new Gson().toJson(new StationListRequestModel(username,
				openid, cid, page, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getStationByCategory()));
		NetworkManager.getInstance().asyncPostFragmentRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmProgramListByRadio(String username, String openid,
			String rid, String clockid, InternetConfig config, Fragment context) {
		// rid and clockid are forwarded with openid. The header code comes from
		// ZURL.getProgramByStation().
		String data = new Gson().toJson(new ProgramListByRadioRequestModel(
				username, openid, rid, clockid, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getProgramByStation()));
		NetworkManager.getInstance().asyncPostFragmentRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

	@Override
	public void getFmProgramListByAlbum(String username, String openid,
			String aid, String page, InternetConfig config, Fragment context) {
		// aid and page pick the album and the page of programs. The header code comes from
		// ZURL.getProgramByAlbum(), and the request goes through the fragment variant like the
		// other Fragment-taking FM calls.
		String data = new Gson().toJson(new ProgramListByAlbumRequestModel(
				username, openid, aid, page, "dongfengxiaokang"));
		String header = new Gson().toJson(new RequestHeaderModel(
				"10001", ZURL.getProgramByAlbum()));
		NetworkManager.getInstance().asyncPostFragmentRequest(
				ZURL.getKaolaUrl(),
				new RequestBaseModel(data, header), config, context);

	}

}
