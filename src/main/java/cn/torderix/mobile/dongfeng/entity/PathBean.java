/*
 * Holds one path string in a package-private field, read and set through accessors.
 */
package cn.torderix.mobile.dongfeng.entity;

public class PathBean {
    String path;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
