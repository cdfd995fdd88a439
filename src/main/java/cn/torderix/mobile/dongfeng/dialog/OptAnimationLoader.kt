/*
 * Thin wrapper over AnimationUtils.loadAnimation. An id that is not an animation resource throws
 * Resources.NotFoundException.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * 读取 res/anim 中的动画
 */
object OptAnimationLoader {
    fun loadAnimation(context: Context, id: Int): Animation = AnimationUtils.loadAnimation(context, id)
}
