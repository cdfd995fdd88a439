/*
 * Progress bar drawn as two rectangles. The part up to the reached edge is filled in one colour
 * and the rest in another. Setting max or progress redraws it.
 */
package cn.torderix.mobile.dongfeng.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 下载进度条：已完成部分与剩余部分两色
 */
class NumberProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var max = 100
        set(value) {
            field = value
            // Redraws on every change, so callers need not invalidate themselves.
            invalidate()
        }

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The reached edge scales progress to the width. For width 300, progress 40 and max 100
        // this gives 120. When max is 0 or less, nothing is shown as reached.
        val reached = if (max > 0) width * progress.toFloat() / max else 0f
        paint.color = Color.parseColor("#CCCCCC")
        // The remaining part runs from the reached edge to the right side. A progress above max
        // makes it empty and lets the reached part draw past the view's width.
        canvas.drawRect(reached, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.parseColor("#1E5AA8")
        canvas.drawRect(0f, 0f, reached, height.toFloat(), paint)
    }
}
