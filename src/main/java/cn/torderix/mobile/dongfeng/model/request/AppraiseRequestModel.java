/*
 * Submits an appraisal: an evaluate value, evaluateOne to evaluateThree, free-text contents, and
 * the type and id of what is rated, all Strings fixed at construction.
 */
package cn.torderix.mobile.dongfeng.model.request;

/**
 * 请求数据：由 Gson 序列化为请求的 data
 */
public class AppraiseRequestModel {

	private String username;
	private String evaluate;
	private String evaluateOne;
	private String evaluateTwo;
	private String evaluateThree;
	private String contents;
	private String type;
	private String id;
	private String model;

	/**
	 * The four evaluate arguments are interchangeable Strings, so only their call-site order
	 * decides which field each lands in.
	 */
	public AppraiseRequestModel(String username, String evaluate, String evaluateOne, String evaluateTwo, String evaluateThree, String contents, String type, String id, String model) {
		this.username = username;
		this.evaluate = evaluate;
		this.evaluateOne = evaluateOne;
		this.evaluateTwo = evaluateTwo;
		this.evaluateThree = evaluateThree;
		this.contents = contents;
		this.type = type;
		this.id = id;
		this.model = model;
	}
}
