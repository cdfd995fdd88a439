package cn.torderix.mobile.dongfeng.widget.camera;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import cn.torderix.mobile.dongfeng.App;

/**
 * The scan screen's camera geometry: the framing rectangle, a centred square of 5/8 of the shorter
 * screen side, where the viewfinder draws its frame.
 */
public final class CameraManager {

	private static CameraManager cameraManager;
	private Rect framingRect;

	public static synchronized CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
