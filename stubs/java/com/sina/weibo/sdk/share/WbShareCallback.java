/*
 * Stand-in for the Weibo 4.x SDK's WbShareCallback (com.sina.weibo.sdk.share): the outcome of a share.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
