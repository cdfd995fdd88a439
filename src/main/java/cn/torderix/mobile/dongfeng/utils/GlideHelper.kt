/*
 * Wraps Glide so that an image from a URL string, file, APK asset, drawable resource, byte array
 * or Uri is loaded into an ImageView with the center-crop options from getDefaultRequestOptions.
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView

import cn.torderix.mobile.dongfeng.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File

object GlideHelper {

    /**
     * Builds a separate option set: black while loading, the launcher icon when loading fails
     * (error) or the model is null (fallback), and fitCenter scaling. None of the load methods
     * here apply it.
     */
    fun getRequestOptions(): RequestOptions {
        return RequestOptions()
            .placeholder(ColorDrawable(Color.BLACK))
            .error(R.mipmap.ic_launcher)
            .fallback(R.mipmap.ic_launcher)
            .fitCenter()
    }

    fun getDefaultRequestOptions(): RequestOptions {
        return RequestOptions().centerCrop()
    }

    fun load(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

    fun loadFile(context: Context, file: File, imageView: ImageView) {
        Glide.with(context)
            .load(file)
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

    fun loadAssetsFile(context: Context, fileName: String, imageView: ImageView) {
        Glide.with(context)
            .load("file:///android_asset/$fileName")
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

    fun loadRes(context: Context, resource: Int, imageView: ImageView) {
        Glide.with(context)
            .load(resource)
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

    fun loadBytes(context: Context, bytes: ByteArray, imageView: ImageView) {
        Glide.with(context)
            .load(bytes)
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

    fun loadUri(context: Context, imageUri: Uri, imageView: ImageView) {
        Glide.with(context)
            .load(imageUri)
            .apply(getDefaultRequestOptions())
            .into(imageView)
    }

}
