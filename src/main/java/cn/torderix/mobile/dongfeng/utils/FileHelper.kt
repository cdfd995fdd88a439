/*
 * Resolves three working folders (cache, image cache, temp) under the app's external files
 * directory the first time the object is touched, and creates any that are missing. It hands them
 * out as File objects or as absolute path strings. Because the init block calls App.getContext(),
 * the application context must already be set before any member is used. The remaining helpers do
 * not touch that state: existence and readability checks, single-file deletion that swallows
 * exceptions, and recursive folder deletion.
 */
package cn.torderix.mobile.dongfeng.utils

import android.content.Context

import cn.torderix.mobile.dongfeng.App

import java.io.File

object FileHelper {

    private val imageCachePath = "/imageCache/"

    private val cachePath = "/cache/"

    private val tempPath = "/temp/"

    private var rootFileDir: File? = null

    private val appImageCache: File

    private val appCache: File

    private val appTemp: File

    init {
        rootFileDir = App.getContext().getExternalFilesDir(null)
        appCache = File(rootFileDir, cachePath)
        appImageCache = File(rootFileDir, imageCachePath)
        appTemp = File(rootFileDir, tempPath)
        // mkdirs also creates missing parent folders; folders that already exist are left
        // untouched.
        fileMkdirs(appCache, appImageCache, appTemp)
    }

    fun getAppCache(): File {
        return appCache
    }

    fun getAppCachePath(): String {
        return appCache.absolutePath
    }

    fun getAppImageCache(): File {
        return appImageCache
    }

    fun getAppImageCachePath(): String {
        return appImageCache.absolutePath
    }

    fun getAppTemp(): File {
        return appTemp
    }

    fun getAppTempPath(): String {
        return appTemp.absolutePath
    }

    fun getAppTargetPath(target: String): String {
        // The name is resolved under the cache folder, so "a.jpg" gives the cache absolute path
        // followed by /a.jpg; a name with slashes yields a nested path whose folders are not
        // created here.
        return File(appCache, target).absolutePath
    }

    private fun fileMkdirs(vararg files: File) {
        for (file in files) {
            for (i in files.indices) {
                if (!files[i].exists()) {
                    files[i].mkdirs()
                }
            }
        }
    }

    /**
     * 内部存储
     */
    fun getFilesDir(context: Context): String{
        return context.filesDir.absolutePath
    }
    fun getCacheDir(context: Context): String{
        return context.cacheDir.absolutePath
    }

    /******************************文件或文件夹操作方法*************************************** */
    /**
     * 判断文件是否存在
     */
    fun isMissing(filePath: String): Boolean {
        return !File(filePath).exists()
    }

    /**
     * A null argument returns false, so null counts as present rather than missing.
     */
    fun isMissing(filePath: File?): Boolean {
        return if (filePath != null) {
            !filePath.exists()
        } else false
    }

    /**
     * 判断文件是否能读取
     */
    fun isCanRead(file: File): Boolean {
        return file.canRead()
    }

    /**
     * 判断是否是文件
     */
    fun isFile(file: File): Boolean {
        return file.isFile
    }

    /**
     * 删除文件
     */
    fun deleteFile(targetPath: String, targetName: String) {
        // The boolean from delete is ignored, so a failed deletion goes unnoticed, and any
        // exception is printed instead of thrown.
        try {

            val file = File(targetPath, targetName)
            // 文件存在则进行删除
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun deleteFile(f: File) {
        try {
            // 文件存在则进行删除
            if (f.exists()) {
                f.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * delete file with path
     */
    fun deleteFileAllDir(pPath: String) {
        deleteDirWithFile(File(pPath))
    }

    /**
     * delete dir with file
     */
    private fun deleteDirWithFile(dir: File?) {
        // Returns without doing anything for null, missing or non-directory input, so a plain file
        // path passed through deleteFileAllDir is not removed.
        if (dir == null || !dir.exists() || !dir.isDirectory) {
            return
        }
        // Contents are removed first because File.delete only removes empty folders; the final
        // delete of the folder itself depends on this recursion having emptied it.
        for (file in dir.listFiles()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                deleteDirWithFile(file) // 递规的方式删除文件夹
            }
        }
        dir.delete()// 删除目录本身
    }

}
