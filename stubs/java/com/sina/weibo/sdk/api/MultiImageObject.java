/*
 * Stand-in for the Weibo 4.x SDK's MultiImageObject (com.sina.weibo.sdk.api): several shared pictures by Uri.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject extends BaseMediaObject {
    public ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> list) {
        imageList = list;
    }
}
