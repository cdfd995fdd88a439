/*
 * Stand-in for the Weibo 4.x SDK's TextObject (com.sina.weibo.sdk.api): the text of a share.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
