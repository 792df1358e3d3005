/*
 * Describes one file on a printer, read from JSON where the name may arrive as either "fileName"
 * or "name", and shown in data-bound lists where its selection state can change. Raw fields go in,
 * and the methods derive display values from them: byte size from a text size, bed and nozzle
 * temperatures from one comma-separated string, a thumbnail URL built from a host, and a readable
 * creation time. convertSimpleGCode packs these into a BaseSimpleGCodeBean and resolves the
 * thumbnail through thumbnailUrl.
 */
package com.rentetia.moduledevices.model.bean

import android.content.Context
import androidx.databinding.BaseObservable
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.PlateInfoBean
import com.google.gson.annotations.SerializedName
import unnamed.BR
import unnamed.TimeFormatUtils
import unnamed.TimeUtils
import java.io.Serializable
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

data class FileBean(
    var address: String = "",
    @SerializedName(value = "fileName", alternate = ["name"]) var fileName: String = "",
    var path: String = "",
    var size: Long = 0,
    var file_size: String = "",
    @SerializedName("time") var time: Long = 0,
    @SerializedName("file_create_time") var createTime: String = "",
    val use: Double = 0.0,
    @SerializedName("print_time") val printTime: Long = 0,
    var thumbnail: String? = "",
    var plates: ArrayList<PlateInfoBean>? = null,
    var software: String? = null,
    var printerModel: String? = null,
    var nozzleDiameter: Float? = null,
    var maxPrintTemps: String? = null,// Bed,Nozzle
) : BaseObservable(), Serializable {

    /**
     * The download link is the raw path, and the thumbnail is empty when ip is empty, because
     * thumbnailUrl needs a host.
     */
    fun convertSimpleGCode(ip: String = "", pIndex: Int? = null, useHttps: Boolean = false) =
        BaseSimpleGCodeBean(downloadLink = path).apply {
            this.name = fileName
            this.thumbnail = thumbnailUrl(ip, useHttps)
            this.printTime = this@FileBean.printTime
            this.filamentVolume = use
            this.klipperLocalPrint = true
            this.plateIndex = pIndex
        }

    fun getMaxNozzleTemp(): Float? {
        // The string holds "Bed,Nozzle", so "60,210" gives 210f here; blank text, a missing second
        // part or a non-number gives null.
        val temp = maxPrintTemps.takeIf { !it.isNullOrBlank() } ?: return null
        return temp.split(",").getOrNull(1)?.toFloatOrNull()
    }

    /**
     * Takes the first part, so "60,210" gives 60f.
     */
    fun getMaxBedTemp() = maxPrintTemps.takeIf { !it.isNullOrBlank() }?.split(",")?.firstOrNull()
        ?.toFloatOrNull()

    var isSelect = false
        set(value) {
            field = value
            // Notifies BR.select so bound views redraw the selection.
            notifyPropertyChanged(BR.select)
        }

    val fileSize: Long
        get() {
            // The text is read as megabytes when it ends in "M" or "MB", ignoring case: "1.5M"
            // gives 1.5 * 1024 = 1536, then 1536 * 1024 = 1572864 bytes. Any fraction below a
            // kilobyte is dropped by toLong before the last multiply.
            val bytes = if (file_size.endsWith("M", true)) {
                (file_size.substring(0, file_size.length - 1).toFloatOrNull() ?: 0F) * 1024
            } else if (file_size.endsWith("MB", true)) {
                (file_size.substring(0, file_size.length - 2).toFloatOrNull() ?: 0F) * 1024
            } else {
                // Other text is taken as a plain byte count, and unparseable text gives 0.
                return file_size.toLongOrNull() ?: 0
            }
            return bytes.toLong() * 1024
        }

    fun getPlateCount() = plates?.size ?: 0

    fun thumbnailUrl(ip: String, useHttps: Boolean = false): String {
        // The first plate that has a thumbnail wins over the file's own thumbnail.
        val src = plates?.firstNotNullOfOrNull { it.thumbnail } ?: thumbnail ?: ""
        if (src.isEmpty()) return src
        if (ip.isEmpty()) return ""
        return generateThumbnailUrl(ip, src, useHttps)
    }

    fun generateThumbnailUrl(ip: String, tb: String, useHttps: Boolean = false): String {
        val https = if (useHttps) "https" else "http"
        // URLEncoder turns spaces into "+", which is replaced with %20 for a URL path, so "a
        // b/c.png" becomes "a%20b%2Fc.png".
        return "$https://$ip/downloads/thumbnail/${
            URLEncoder.encode(
                tb,
                StandardCharsets.UTF_8.toString()
            ).replace("+", "%20")
        }"
    }

    /**
     * Numeric text is passed straight to formatTime. Other text is parsed as "yyyy-MM-dd
     * HH:mm:ss", and a parse failure yields "".
     */
    fun getCreateTimeStr(context: Context) =
        createTime.toLongOrNull()?.let { TimeFormatUtils.formatTime(context, it) }
            ?: kotlin.runCatching {
                TimeUtils.parseDate(createTime, "yyyy-MM-dd HH:mm:ss").time.let {
                    TimeFormatUtils.formatTime(context, it)
                }
            }.getOrNull() ?: ""
}
