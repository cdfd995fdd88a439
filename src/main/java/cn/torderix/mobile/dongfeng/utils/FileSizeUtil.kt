/*
 * Reports storage and memory figures and turns byte counts into readable strings. Disk sizes come
 * from StatFs block counts on the data partition or on external storage. Total RAM comes from the
 * first line of /proc/meminfo, and free RAM comes from ActivityManager. File and folder sizes are
 * summed recursively by getFileSizes and getFileSize. The sum then goes either to a string
 * formatter that picks the unit itself or to a numeric one that converts to the unit named by a
 * SIZETYPE constant. Errors during a size lookup are logged and reported as 0.
 */
package cn.torderix.mobile.dongfeng.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs

import cn.torderix.mobile.dongfeng.App

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FileSizeUtil {

    /**
     * Returned as -1L by both external-storage size methods when storage is not mounted, so
     * callers must check for a negative result.
     */
    private var ERROR = -1
    /**
     * Used only by the public formatFileSize: "#0" rounds to a whole number (half-even), and
     * "#0.#" keeps at most one decimal.
     */
    private val fileIntegerFormat = DecimalFormat("#0") //四舍五入的整数
    private val fileDecimalFormat = DecimalFormat("#0.#") //保留一位小数


    /**
     * @return boolean 判断外部存储是否可用
     * 在有SDCard 或者 有外置存储的设备上返回true
     * 在其他设备上返回false（可用作判断一个设备是否有外置存储）
     */
    fun externalMemoryAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * @return long  返回可用的内部存储空间
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()//获取setting->memory 中看到的存储空间
        val stat = StatFs(path.path)
        // Both factors are widened to Long before multiplying, so the product of block count and
        // block size cannot overflow Int on large partitions.
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    /**
     * @return long  返回内部存储的总大小
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()//获取setting->memory 中看到的存储空间
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }

    /**
     * @return long  返回可用的外部存储空间
     * 单个文件的最大大小等于可用的外部存储空间
     */
    fun getAvailableExternalMemorySize(): Long {
        if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            return availableBlocks * blockSize
        } else {
            return ERROR.toLong()
        }
    }

    /**
     * @return long  返回外部存储的总大小，不可用时返回ERROR
     */
    fun getTotalExternalMemorySize(): Long {
        if (externalMemoryAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            return totalBlocks * blockSize
        } else {
            return ERROR.toLong()
        }
    }

    //获取内存总量
    fun getTotalMemory(): Long {
        //系统内存信息文件
        val file = "/proc/meminfo"
        val memInfo: String = try {
            val fr = FileReader(file)
            val localBufferedReader = BufferedReader(fr, 2048)
            val memoryLine: String = localBufferedReader.readLine()
            // Only the first line is read; the substring keeps the "MemTotal:" label and its
            // figure, and the replace below strips every non-digit. For example, "MemTotal: 362096
            // kB" becomes 362096, and times 1024 that is 370786304 bytes.
            val subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"))
            localBufferedReader.close()
            subMemoryLine
        } catch (e: IOException) {
            e.printStackTrace()
            // An unreadable file makes the method return 0 instead of throwing.
            return 0
        }
        //MemTotal:         362096 kB
        return memInfo.replace("\\D+".toRegex(), "").toInt() * 1024L
    }

    /**
     * 内存总量，单位GB，向上取整
     */
    fun getTotalRam(): String {
        var totRam = 0
        try {
            val fileInputStream = FileReader("/proc/meminfo")
            val bufferedReader = BufferedReader(fileInputStream, 8192)
            val line: String = bufferedReader.readLine()
            // Splitting on whitespace makes index 1 the kB figure. Dividing by 1024*1024 converts
            // kB to GB and ceil rounds up, so 362096 kB (about 0.35 GB) becomes 1. Any failure
            // leaves totRam at 0 and gives "0GB".
            val separators = line.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val totalRam: String? = separators[1]
            if (totalRam != null) {
                totRam = Math.ceil((totalRam.toFloat() / (1024 * 1024)).toDouble()).toInt()
            }
            bufferedReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "${totRam}GB"
    }

    // 获取可用内存大小
    fun getAvailableMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // availMem is in bytes.
        return mi.availMem
    }


    /**
     * 自动转换文件大小单位
     * @param isInteger 是否返回取整的大小
     * @param size 文件大小
     */
    fun formatFileSize(size: Long, isInteger: Boolean): String {
        var fileSizeString = ""
        val df = if (isInteger) fileIntegerFormat else fileDecimalFormat
        // Sizes of 0 or below fail the first test and land in the K branch, so 0 prints as "0K".
        // For example, 1536 gives "1.5K" with the decimal format and "2K" with the integer one.
        if (size < 1024 && size > 0) {
            fileSizeString = df.format(size.toDouble()) + "B"
        } else if (size < 1024 * 1024) {
            fileSizeString = df.format(size.toDouble() / 1024) + "K"
        } else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format(size.toDouble() / (1024 * 1024)) + "M"
        } else {
            fileSizeString = df.format(size.toDouble() / (1024 * 1024 * 1024)) + "G"
        }
        return fileSizeString
    }


    /**
     * Unit selectors for getFileOrFilesSize; they can be read from outside but only changed here,
     * and any other int makes the numeric formatter return 0.0.
     */
    var SIZETYPE_B = 1//获取文件大小单位为B的double值
        private set
    var SIZETYPE_KB = 2//获取文件大小单位为KB的double值
        private set
    var SIZETYPE_MB = 3//获取文件大小单位为MB的double值
        private set
    var SIZETYPE_GB = 4//获取文件大小单位为GB的double值
        private set

    /**
     * 获取指定文件或指定文件夹的大小
     */
    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        val file = File(filePath)
        var blockSize: Long = 0
        try {
            // blockSize is assigned only after a helper returns, so an exception anywhere in the
            // walk leaves it at 0 rather than a partial sum.
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.getLoggerHelper().e("获取文件大小失败!")
        }

        return formatFileSize(blockSize, sizeType)
    }


    /**
     * 获取指定文件或指定文件夹的大小 自动返回单位
     */
    fun getAutoFileOrFilesSize(filePath: String): String {
        val file = File(filePath)
        var blockSize: Long = 0
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.getLoggerHelper().e("获取文件大小失败!")
        }

        return formatFileSize(blockSize)
    }

    /**
     * 取得文件大小，文件不存在时创建该文件
     */
    @Throws(Exception::class)
    private fun getFileSize(file: File): Long {

        var size: Long = 0

        if (file.exists()) {
            // The value of available() on a freshly opened FileInputStream is taken as the file
            // length; use closes the stream afterwards.
            size = FileInputStream(file).use { fis -> fis.available().toLong() }
        } else {
            file.createNewFile()
            App.getLoggerHelper().e("获取文件大小不存在!")
        }
        return size
    }

    /**
     * 取得文件夹大小
     */
    @Throws(Exception::class)
    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        // listFiles returns null for an unreadable folder; the !! then throws, and both callers
        // catch that and report a size of 0.
        val flist = f.listFiles()
        for (i in flist!!.indices) {
            if (flist[i].isDirectory) {
                size = size + getFileSizes(flist[i])
            } else {
                size = size + getFileSize(flist[i])
            }
        }
        return size
    }

    /**
     * 转换文件大小
     */
    private fun formatFileSize(fileS: Long): String {
        // Uses the default locale, so the decimal separator may be a comma. "#.00" always prints
        // two decimals, so 1536 gives "1.50KB".
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        if (fileS == 0L) {
            return "0B"
        }
        if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * 转换文件大小，指定转换的类型
     */
    private fun formatFileSize(fileS: Long, sizeType: Int): Double {
        val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        var fileSizeLong = 0.0
        if (sizeType == SIZETYPE_B) {
            fileSizeLong = df.format(fileS.toDouble()).toDouble()
        } else if (sizeType == SIZETYPE_KB) {
            fileSizeLong = df.format(fileS.toDouble() / 1024).toDouble()
        } else if (sizeType == SIZETYPE_MB) {
            fileSizeLong = df.format(fileS.toDouble() / 1048576).toDouble()
        } else if (sizeType == SIZETYPE_GB) {
            fileSizeLong = df.format(fileS.toDouble() / 1073741824).toDouble()
        } else {
            fileSizeLong = 0.0
        }
        return fileSizeLong
    }
}
