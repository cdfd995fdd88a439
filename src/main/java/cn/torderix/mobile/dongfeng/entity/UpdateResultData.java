/*
 * Plain holder for a version URL, a description and two integer fields, constraintUpdate and
 * isUpdate. They are exposed through getters and setters, with no annotations and no Parcelable
 * support. The int fields default to 0 until set.
 */
package cn.torderix.mobile.dongfeng.entity;

public class UpdateResultData {

    private String versionUrl;
    private String describe;
    private int constraintUpdate;
    private int isUpdate;

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getConstraintUpdate() {
        return constraintUpdate;
    }

    public void setConstraintUpdate(int constraintUpdate) {
        this.constraintUpdate = constraintUpdate;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
