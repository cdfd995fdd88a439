package cn.torderix.mobile.dongfeng.anim;

import android.view.View;

public class AnimationUtil {

    /**
     * Fades and scales view from (fromAlpha, fromScale) to (toAlpha, toScale) over duration ms.
     * A view being shown is made visible first; one being hidden takes its visibility at the end.
     */
    public static void animateVisibility(long duration, final View view, final int visibility,
                                         float fromAlpha, float toAlpha, float fromScale, float toScale) {
        view.animate().cancel();
        view.setAlpha(fromAlpha);
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(toAlpha).scaleX(toScale).scaleY(toScale).setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                    }
                });
    }
}
