/*
 * Read-only view of the account reply: thirteen String fields with getters only, no setters or
 * constructor, so the values come only from the deserialized response.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 账号信息：姓名、性别、生日/驾照/年检 (毫秒)、手机、行业、婚否、家庭成员、城市编码、车辆/保险/4S 店摘要
 */
public class AccountResponseModel {
	private String name;
	private String sex;
	/**
	 * birthday, license and inspection are Strings here even though they hold millisecond dates,
	 * so callers must parse them before any date arithmetic.
	 */
	private String birthday;
	private String phoneNum;
	private String vocation;
	private String maritalStatus;
	private String familyMember;
	private String address;
	/**
	 * The reply calls this field license, while AccountUpdateRequestModel sends licenseDate; the
	 * keys differ, so one class's JSON cannot be read into the other for this value.
	 */
	private String license;
	private String inspection;
	private String carInfo;
	private String insurance;
	private String car4sInfo;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getVocation() {
		return vocation;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getFamilyMember() {
		return familyMember;
	}

	public String getAddress() {
		return address;
	}

	public String getLicense() {
		return license;
	}

	public String getInspection() {
		return inspection;
	}

	public String getCarInfo() {
		return carInfo;
	}

	public String getInsurance() {
		return insurance;
	}

	public String getCar4sInfo() {
		return car4sInfo;
	}
}
