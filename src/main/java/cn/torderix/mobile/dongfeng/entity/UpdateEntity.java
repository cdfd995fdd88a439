/*
 * Single-field holder for the token, which stays null until set.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * h5上传图片时携带的用户凭证
 */
public class UpdateEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
