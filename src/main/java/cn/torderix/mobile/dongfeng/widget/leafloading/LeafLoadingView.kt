/*
 * Horizontal bar with rounded ends. A light track fills the whole view, and a darker fill covers
 * the share set by setProgress. Progress is clamped to 0–100 and can be set from any thread.
 */
package cn.torderix.mobile.dongfeng.widget.leafloading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 网页包下载进度条（0-100）
 */
class LeafLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0

    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, for example 150 becomes 100 and -5 becomes 0.
        this.progress = progress.coerceIn(0, 100)
        // postInvalidate, unlike invalidate, may be called from a background download thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height makes both ends fully round.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = Color.parseColor("#FDE8B8")
        canvas.drawRoundRect(rect, radius, radius, paint)
        // For width 400 and progress 25, the fill ends at 100 px. At 0 the fill has zero width.
        rect.right = width * progress / 100f
        paint.color = Color.parseColor("#F5A623")
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
