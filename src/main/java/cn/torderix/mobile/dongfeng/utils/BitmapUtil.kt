/*
 * Decodes, transforms and encodes Android bitmaps: loading from the image loader's disk cache,
 * from a file path or from a raw resource, scaling and framing images, drawing a fading mirror
 * reflection, converting between Drawable and Bitmap, and turning bitmaps into PNG bytes and back.
 * The object holds no state, so the methods can be called in any order. The decoders ask for
 * RGB_565. The two path loaders return null for an empty path, a missing file or any exception
 * instead of throwing.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.Config
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff.Mode
import android.graphics.PorterDuffXfermode
import android.graphics.Shader.TileMode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.nostra13.universalimageloader.core.ImageLoader

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 图片的工具.
 */
object BitmapUtil {
    // 从ImageLoader磁盘缓存加载bitmap
    fun loadFileToBitmap(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        // A null or empty path returns null without touching the cache.
        if (TextUtils.isEmpty(path)) {
            return bitmap
        }
        try {
            //拿到缓存文件
            val imageLoader = ImageLoader.getInstance()
            val diskCache = imageLoader.diskCache
            // The path string is used as given as the cache key, and the mapped file is decoded
            // only if it exists on disk.
            val file = diskCache[path]
            val absoluteFile = file.absoluteFile
            if (absoluteFile.exists()) {
                val options = Options() // 图片解码选项
                // RGB_565 stores 2 bytes per pixel and drops alpha, so a 1000x1000 image takes
                // about 2 MB instead of the 4 MB it would take as ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inPurgeable = true
                options.inInputShareable = true
                bitmap = BitmapFactory.decodeFile(absoluteFile.toString(), options)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when the file is absent, decoding fails, or an exception was caught.
        return bitmap
    }

    // 加载指定路径的bitmap
    fun loadPathToBitmap(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        if (TextUtils.isEmpty(path)) {
            return bitmap
        }
        try {
            //拿到文件
            val file = File(path)
            if (file.exists()) {
                val options = Options() // 图片解码选项
                options.inPreferredConfig = Bitmap.Config.RGB_565
                options.inPurgeable = true
                options.inInputShareable = true
                bitmap = BitmapFactory.decodeFile(file.toString(), options)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    // 读取一个本地的图片资源
    fun readBitmap(context: Context, resId: Int): Bitmap? {
        val opt = Options()
        opt.inPreferredConfig = Bitmap.Config.RGB_565
        opt.inPurgeable = true
        opt.inInputShareable = true
        // 获取资源图片
        return context.resources.openRawResource(resId).use { BitmapFactory.decodeStream(it, null, opt) }
    }

    // 读取一个本地的图片资源
    fun readBitmap(context: Context, resId: Int, size: Int): Bitmap? {
        val opt = Options()
        opt.inPreferredConfig = Bitmap.Config.RGB_565
        opt.inPurgeable = true
        opt.inInputShareable = true
        // 图片缩放比
        opt.inSampleSize = size
        // 获取资源图片
        return context.resources.openRawResource(resId).use { BitmapFactory.decodeStream(it, null, opt) }
    }

    // / 缩放图片函数
    fun scaleImg(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // 获得图片的宽高
        val width = bm.width
        val height = bm.height
        // 计算缩放比例

        val scaleWidth: Float = newWidth.toFloat() / width
        // Each axis gets its own ratio, so the aspect ratio is not kept: 400x200 to 100x100 gives
        // scales 0.25 and 0.5.
        val scaleHeight: Float = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

    // Drawable转Bitmap
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // The bounds must be set to the full intrinsic size before draw, or the drawable paints
        // into whatever bounds it already had.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Rasterizes the drawable at its intrinsic size through drawableToBitmap, then scales that
     * bitmap to w by h with per-axis ratios as in scaleImg.
     */
    fun zoomDrawable(drawable: Drawable, w: Int, h: Int): Drawable {
        val width: Int = drawable.intrinsicWidth
        val height: Int = drawable.intrinsicHeight
        val oldbmp: Bitmap = drawableToBitmap(drawable)
        val matrix = Matrix()
        val scaleWidth: Float = w.toFloat() / width.toFloat()
        val scaleHeight: Float = h.toFloat() / height.toFloat()
        matrix.postScale(scaleWidth, scaleHeight)
        val newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true)
        return BitmapDrawable(newbmp)
    }

    fun bitmap2Drawable(bitmap: Bitmap): Drawable {
        return BitmapDrawable(bitmap)
    }

    // 创建反射图片
    fun createReflectedImage(originalImage: Bitmap, number: Int): Bitmap {
        val width = originalImage.width
        val height = originalImage.height
        val matrix = Matrix()
        // 矩阵调用preScale函数，实现上下交换。
        matrix.preScale(1f, -1f)

        val bitmapWithReflection: Bitmap

        // 创建倒影的图片
        val bitmap = Bitmap.createBitmap(
            originalImage, 0,
            (height * (number / 100.0)).toInt(), width,
            (height * (number / 100.0)).toInt(), matrix, false
        )

        // 新建一个位图，位图的宽度和原图一样，高为原图高+倒影图片的高。
        bitmapWithReflection = Bitmap.createBitmap(width,
            height + (height * (number / 100.0)).toInt(),
            Config.ARGB_8888)

        // 将位图赋值给画布
        val canvas = Canvas(bitmapWithReflection)
        // 在画布上面绘制原图。从(0,0)点开始。
        canvas.drawBitmap(originalImage, 0f, 0f, null)
        // 在画布上面绘制倒影图，因为位于原图下面，所以要空出一部分（一个图片的高）
        canvas.drawBitmap(bitmap, 0f, height.toFloat(), null)
        val paint = Paint()

        // 112 of 255 gives roughly 44 percent opacity at the top edge of the reflection.
        val reflectionAlpha = 112
        val startColor = Color.argb(
            reflectionAlpha, Color.red(Color.WHITE),
            Color.green(Color.WHITE), Color.blue(Color.WHITE)
        )

        /*
				 * 绘制两种颜色的渐变 - 参数1：起点的x坐标 - 参数2：起点的y坐标 - 参数3：终点的x坐标 - 参数4：终点的y坐标
				 * - 参数5：起点颜色 - 参数6：终点颜色（透明白色） - 参数7：TileMode.MIRROR表示镜像
				 */
        paint.shader = LinearGradient(
            0f, originalImage.height.toFloat(),
            0f, bitmapWithReflection.height.toFloat(), startColor, 0x00FFFFFF,
            TileMode.MIRROR
        )
        /*
				 * PorterDuff.Mode.DST_IN 取两层绘制交集。显示下层 PorterDuff.Mode.SRC_IN
				 * 取两层绘制交集。显示上层。
				 */
        paint.xfermode = PorterDuffXfermode(Mode.DST_IN)
        // 用渐变遮罩绘制倒影区域
        canvas.drawRect(0f, height.toFloat(),
            width.toFloat(),
            bitmapWithReflection.height.toFloat(), paint)
        return bitmapWithReflection
    }

    // 添加图片的边框
    fun addFrame(bitmap: Bitmap, color: Int): Bitmap {
        // 创建一个和原图一样大的背景图
        val frameBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height,
            Config.ARGB_8888)
        // 创建一个画布
        val canvas = Canvas(frameBitmap)
        // 计算边框矩形
        val frameRect = canvas.clipBounds
        // 向内缩小
        frameRect.bottom -= 1
        frameRect.right -= 1
        // 创建画笔
        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.STROKE
        // 将此原图绘制到背景图上
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // 画一个矩形边框
        canvas.drawRect(frameRect, paint)
        return frameBitmap
    }

    fun getBitmap(data: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    fun getBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // 将Bitmap压缩成PNG编码
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos)
        return baos.toByteArray()
    }

    fun bitmapToBytes(bm: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            // The encoded bytes are already in the stream, so recycling the source here is fine,
            // but a caller passing true must not use bm afterwards.
            bm.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
