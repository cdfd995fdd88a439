/*
 * Builds a constant-speed full-turn rotation around the view's own centre, used to spin the fan in
 * a loading animation.
 */
package cn.torderix.mobile.dongfeng.widget.leafloading

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * 加载动画中风扇的旋转
 */
object AnimationUtils {
    /**
     * @param isClockWise 顺时针
     * @param duration 一圈的毫秒数
     * @param isFillAfter 结束后停在最后一帧
     * @param repeatCount 重复次数，-1 为一直转
     */
    fun initRotateAnimation(isClockWise: Boolean, duration: Long, isFillAfter: Boolean, repeatCount: Int): RotateAnimation {
        // The pivot is 0.5 of the view's own width and height, which is its centre. A negative
        // sweep turns it anticlockwise.
        val animation = RotateAnimation(0f, if (isClockWise) 360f else -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration
        animation.fillAfter = isFillAfter
        animation.repeatCount = repeatCount
        // The linear interpolator keeps the speed even, so there is no slow-down at the seam
        // between repeats.
        animation.interpolator = LinearInterpolator()
        return animation
    }
}
