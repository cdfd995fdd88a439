/*
 * Holds a full profile update: all thirteen String fields are set by one constructor call, in
 * parameter order, and cannot be changed afterwards.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AccountUpdateRequestModel {

	private String username;
	private String name;
	private String sex;
	private String birthday;
	private String phoneNum;
	private String vocation;
	private String profession;
	private String maritalStatus;
	private String familyMember;
	private String address;
	private String licenseDate;
	private String inspection;
	private String model;

	/**
	 * Arguments are positional and all Strings, so swapping two (for example licenseDate and
	 * inspection) still compiles but puts each value in the other field; keep call sites in
	 * exactly this order.
	 */
	public AccountUpdateRequestModel(String username, String name, String sex, String birthday, String phoneNum, String vocation, String profession, String maritalStatus, String familyMember, String address, String licenseDate, String inspection, String model) {
		this.username = username;
		this.name = name;
		this.sex = sex;
		this.birthday = birthday;
		this.phoneNum = phoneNum;
		this.vocation = vocation;
		this.profession = profession;
		this.maritalStatus = maritalStatus;
		this.familyMember = familyMember;
		this.address = address;
		this.licenseDate = licenseDate;
		this.inspection = inspection;
		this.model = model;
	}
}
