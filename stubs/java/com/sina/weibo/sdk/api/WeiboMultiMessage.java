/*
 * Stand-in for the Weibo 4.x SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): the text and the media of a share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
