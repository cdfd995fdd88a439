/*
 * Stand-in for the Weibo 4.x SDK's VideoSourceObject (com.sina.weibo.sdk.api): a shared video by Uri.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject extends BaseMediaObject {
    public Uri videoPath;
}
