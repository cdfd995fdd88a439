package cn.torderix.mobile.dongfeng.entity;

/**
 * One entry of a page's apiList: a preference key/value with its operation type (DB), or a file path (IMGUPLOAD).
 */
public class ApiList {
    private String key;
    private String value;
    private int type;
    private String path;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
