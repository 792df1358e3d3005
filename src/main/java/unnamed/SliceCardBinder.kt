/*
 * Fills the views of a list card: the author line, the download, print and file counters, and up
 * to five parameter items, each with an icon and a formatted value. bindCard is the entry point;
 * it fetches views from the holder and delegates to the other binders, which hide views whose data
 * is empty. The millisecond helpers split a duration into day, hour, minute and second parts and
 * format it compactly.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.SliceType

object SliceCardBinder {

    /** 绑定作者信息 */
    fun bindAuthorInfo(
        deviceNameView: AppCompatTextView, deviceName: String, authorView: AppCompatTextView,
        nickName: String, authorLabelView: AppCompatTextView, isAuthor: Boolean, noRightLabel: Boolean = false
    ) {
        val context = deviceNameView.context
        deviceNameView.text = deviceName
        // When noRightLabel is false the compound drawables are left as they were, not restored.
        if (noRightLabel) {
            deviceNameView.setCompoundDrawables(null, null, null, null)
        }
        val content = SpannableStringBuilder()
            .append(context.resources.getString(R.string.e_cs_text_print_file_from))
        val foregroundColor = ForegroundColorSpan(ContextCompat.getColor(context,
            com.rentetia.ui.R.color.dn_546599_999999))
        // start marks where the nickname begins, so the colour span covers only the nickname and
        // not the prefix.
        val start = content.length
        content.append(nickName)
        content.setSpan(foregroundColor, start, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        authorView.text = SpannedString(content)
        authorLabelView.visibility = if (isAuthor) View.VISIBLE else View.GONE
    }

    /**
     * 绑定下载次数、打印次数与文件数量
     * @param numToString 使用外部单位换算
     */
    fun bindCounts(
        downloadTv: AppCompatTextView, downloadCountText: String,
        printedTimesTv: AppCompatTextView, printedCountText: String,
        fileCountTv: AppCompatTextView, fileCount: Int, numToString: ((count: String) -> String)?
    ) {
        // Visibility follows the raw text, but the shown text comes from numToString; with no
        // numToString the view is visible but its text is set to null.
        printedTimesTv.visibility = if (printedCountText.isNotEmpty()) View.VISIBLE else View.GONE
        printedTimesTv.text = numToString?.invoke(printedCountText)
        downloadTv.visibility = if (downloadCountText.isNotEmpty()) View.VISIBLE else View.GONE
        downloadTv.text = numToString?.invoke(downloadCountText)
        // Shown only for two or more files, e.g. 1 hides it and 3 shows "3".
        fileCountTv.visibility = if (fileCount > 1) View.VISIBLE else View.GONE
        fileCountTv.text = fileCount.toString()
    }

    /**
     * 绑定切片参数
     * @param type 切片类型
     */
    fun bindParamValue(width: Int, itemView: LinearLayout, keys: HashMap<String, String>, key: String, type: SliceType? = null) {
        // The width goes into the existing layout params, so itemView must already have them.
        itemView.layoutParams.width = width
        // The return inside this inline let leaves bindParamValue itself, hiding the item for a
        // missing or empty value.
        keys[key].let { value1 ->
            if (value1.isNullOrEmpty()) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            // iconId stays 0 for any key not listed below; the check after the branches then skips
            // the views, leaving the item visible with its previous icon and text.
            var iconId: Int = 0
            val value = if (key == "materialName") {
                iconId = R.mipmap.e_cs_ic_param_meterial
                value1
            } else if (key == ParamsFDMKey.LAYER_HEIGHT.v) {
                iconId = R.mipmap.e_cs_ic_param_layer_height
                "${PrintParamRules.buildFormat(
                    ParamsFDMKey.LAYER_HEIGHT.v,
                    type == SliceType.FDM
                ).format(value1.toFloatOrNull() ?: 0f)}mm"
            } else if (key == ParamsFDMKey.INFILL_DENSITY.v) {
                iconId = R.mipmap.e_cs_ic_param_infill
                "${PrintParamRules.buildFormat(ParamsFDMKey.INFILL_DENSITY.v, true).format(value1.toFloatOrNull() ?: 0f)}%"
            } else if (key == ParamsFDMKey.SPEED_PRINT.v) {
                iconId = R.mipmap.e_cs_ic_param_speed
                "${PrintParamRules.buildFormat(ParamsFDMKey.SPEED_PRINT.v, true).format(value1.toFloatOrNull() ?: 0f)}mm/s"
            } else if (key == "printTime") {
                iconId = R.mipmap.e_cs_ic_param_print_time
                formatRemainTime((value1.toLongOrNull() ?: 0L).times(1000))
            } else {
                ""
            }
            if (iconId == 0) return@let
            itemView.findViewById<AppCompatImageView>(R.id.paramIconIv).setImageResource(iconId)
            itemView.findViewById<AppCompatTextView>(R.id.paramNameTv).text = value
        }
    }

    /**
     * 绑定卡片基础参数
     *
     * **不包含**热床温度、材料尺寸
     */
    fun bindParamItem(width: Int, itemView: LinearLayout, v: String, key: String) {
        itemView.layoutParams.width = width
        if (v.isEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        var iconId: Int = 0
        // The value is shown as given, with no parsing or units; only the icon depends on key.
        val value = when (key) {
            "materialName" -> {
                iconId = R.mipmap.icon_use
                v
            }

            "printType" -> {
                iconId = R.mipmap.icon_print_type
                v
            }

            "printTime" -> {
                iconId = R.mipmap.icon_fill_time
                v
            }

            "plants" -> {
                iconId = R.mipmap.icon_plants
                v
            }

            else -> ""
        }
        // A key outside the four cases returns here, leaving the item visible with whatever it
        // showed before.
        if (iconId == 0) return
        itemView.findViewById<AppCompatImageView>(R.id.paramIconIv).setImageResource(iconId)
        itemView.findViewById<AppCompatTextView>(R.id.paramNameTv).text = value
    }

    /** 绑定卡片切片参数 */
    fun bindParamViews(width: Int, type: SliceType, keys: HashMap<String, String>, vararg paramsView: LinearLayout) {
        // paramsView needs at least five views, filled in this fixed order; fewer throws an index
        // error and extras are ignored.
        bindParamValue(width, paramsView[0], keys, "materialName")
        bindParamValue(width, paramsView[1], keys, ParamsFDMKey.LAYER_HEIGHT.v, type)
        bindParamValue(width, paramsView[2], keys, ParamsFDMKey.INFILL_DENSITY.v)
        bindParamValue(width, paramsView[3], keys, ParamsFDMKey.SPEED_PRINT.v)
        bindParamValue(width, paramsView[4], keys, "printTime")
    }

    /**
     * 绑定卡片的作者、数量与参数信息
     * @param holder BaseViewHolder
     * @param width 卡片布局的宽
     * @param type 切片类型
     */
    fun bindCard(
        holder: BaseViewHolder,
        width: Int,
        type: SliceType,
        deviceName: String,
        authorName: String,
        isAuthor: Boolean,
        downloadCountText: String,
        printedCountText: String,
        fileCount: Int,
        keys: HashMap<String, String>,
        numToString: ((count: String) -> String)? = null
    ) {
        // The holder's layout must contain every id used here; noRightLabel keeps its default
        // false.
        val deviceNameTv = holder.getView<AppCompatTextView>(R.id.pDeviceNameTv)
        val authorNameTv = holder.getView<AppCompatTextView>(R.id.pFileAuthorNameTv)
        val authorLabelTv = holder.getView<AppCompatTextView>(R.id.commentItemAuthor)
        bindAuthorInfo(deviceNameTv, deviceName, authorNameTv, authorName, authorLabelTv, isAuthor)
        val downloadTv: AppCompatTextView = holder.getView(R.id.downloadTimesTv)
        val printedTimesTv = holder.getView<AppCompatTextView>(R.id.printedTimesTv)
        val fileCountTv: AppCompatTextView = holder.getView(R.id.gcodeFileCountTv)
        bindCounts(downloadTv, downloadCountText, printedTimesTv, printedCountText, fileCountTv, fileCount, numToString)
        bindParamViews(
            width, type, keys,
            holder.getView(R.id.paramKey1), holder.getView(R.id.paramKey2), holder.getView(R.id.paramKey3),
            holder.getView(R.id.paramKey4), holder.getView(R.id.paramKey5)
        )
    }

    /*
  毫秒拆分。如得到 long[]{天，小时，分钟，秒}
   */
    fun splitMillis(time: Long): LongArray {
        // Each step subtracts the larger units already taken, so the parts are remainders:
        // 90,061,000 ms gives {1, 1, 1, 1}. Leftover milliseconds are truncated, and negative
        // input gives non-positive parts.
        val days = millisToDays(time)
        val hours = millisToHours(time - days * 86400000)
        val minutes = millisToMinutes(time - days * 86400000 - hours * 3600000)
        val second = ((time - days * 86400000 - hours * 3600000 - minutes * 60000) / 1000)
        return longArrayOf(days, hours, minutes, second)
    }

    /*
    毫秒转天
     */
    fun millisToDays(time: Long): Long {
        // Integer division truncates, e.g. 172,799,999 ms is 1 day.
        return ((time) / 86400000)
    }

    /*
    毫秒转小时
     */
    fun millisToHours(time: Long): Long {
        return ((time) / 3600000)
    }

    /*
    毫秒转分钟
     */
    fun millisToMinutes(time: Long): Long {
        return ((time) / 60000)
    }

    /*
    格式化显示时间
     */
    fun formatRemainTime(remainTime: Long): String {
        val stringBuffer = StringBuilder("")
        val split = splitMillis(remainTime)
        val day = split[0].toString() + "d"
        val hour = split[1].toString() + "h"
        val minute = split[2].toString() + "m"
        val second = split[3].toString() + "s"
        // Output starts at the first non-zero unit: days give two units such as 2d5h, hours give
        // 3h0m, and minutes are followed by seconds only when those are non-zero, as in 2m or
        // 2m7s.
        if (split[0] != 0L) {
            stringBuffer.append(day)
        }
        // Once days are present the hour is appended even when zero and the method returns, so
        // minutes and seconds never follow days.
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.append(hour)
            return stringBuffer.toString()
        }
        if (split[1] != 0L) {
            stringBuffer.append(hour)
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.append(minute)
            return stringBuffer.toString()
        }
        if (split[2] != 0L) {
            stringBuffer.append(minute)
        }
        if (stringBuffer.isNotEmpty()) {
            if (split[3] != 0L) {
                stringBuffer.append(second)
            }
        }
        // Under one minute the result is empty even with non-zero seconds, e.g. 45,000 ms gives
        // "".
        return stringBuffer.toString()
    }

    /**
     * 格式化显示时间(不含秒) 类似 20m | 15h32m | 2d5h32m
     */
    fun formatRemainTimeShort(remainTime: Long): String {
        val stringBuffer = StringBuilder("")
        val split = splitMillis(remainTime)
        val day = split[0].toString() + "d"
        val hour = split[1].toString() + "h"
        val minute = split[2].toString() + "m"

        if (split[0] != 0L) {
            stringBuffer.append(day)
        }
        // Once a larger unit is present each smaller one is appended even when zero, so 1 day and
        // 5 minutes gives 1d0h5m; seconds never appear.
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.append(hour)
        } else if (split[1] != 0L) {
            stringBuffer.append(hour)
        }
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.append(minute)
        } else if (split[2] != 0L) {
            stringBuffer.append(minute)
        }
        // Durations under one minute, including 0, return an empty string.
        return stringBuffer.toString()
    }
}
