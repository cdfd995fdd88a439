/*
 * Holds no playback code of its own; returning null from onBind refuses any client that tries to
 * bind.
 */
package cn.torderix.mobile.dongfeng.ui.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 音乐后台播放服务：电台开始播放前将其停止（音乐页自身播放，此服务不绑定）
 */
public class MediaPlaybackService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
