/*
 * Compare constraintUpdate with FORCE by string equality to tell a forced update; version,
 * versionUrl and describe are read-only Strings.
 */
package cn.torderix.mobile.dongfeng.model.response;

/**
 * 版本检查的应答
 */
public class VersionResponseModel {

	/** 强制更新 */
	public static final String FORCE = "1";

	private String version;
	private String versionUrl;
	private String describe;
	private String constraintUpdate;

	public String getVersion() {
		return version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public String getDescribe() {
		return describe;
	}

	public String getConstraintUpdate() {
		return constraintUpdate;
	}
}
