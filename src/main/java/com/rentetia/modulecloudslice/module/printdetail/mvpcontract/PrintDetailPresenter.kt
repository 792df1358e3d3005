/*
 * Presenter for a print record detail screen that first renders the record it was given and then
 * reloads it from PrintRecordRepository. When the reload succeeds, the record's print, gcode and
 * model info are overwritten in place, and the same view calls are repeated. Gcode figures
 * (dimensions, file size, layer count, print time) are formatted into a four-slot array. Delete
 * and device-auth requests drive loading, message and close-page calls on the view, and pending
 * requests are cancelled when the lifecycle owner is destroyed.
 */
package com.rentetia.modulecloudslice.module.printdetail.mvpcontract

import android.content.Context
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GCodeContentBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordBean
import com.rentetia.modulecloudslice.model.bean.SliceParamGroupBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat
import unnamed.DateFormatter
import unnamed.FileOpenHelper
import androidx.lifecycle.LifecycleOwner
import unnamed.PrintDetailContract
import unnamed.PrintRecordRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UserHelper

/**
 * The constructor's record is shared with the view through getPrintRecord and is mutated by
 * loadRecord, so the view always receives this same instance.
 */
class PrintDetailPresenter(rootView: PrintDetailContract.View, private val record: PrintRecordBean) :
    PrintDetailContract.Presenter {

    val view: PrintDetailContract.View  = rootView
    private val dataModel = PrintRecordRepository()
    /**
     * Stays null until loadDeviceAuth accepts a result, either with a non-empty auths list or with
     * a cached device name that matches.
     */
    private var authMap: HashMap<String, Any>? = null
    /**
     * Renders the passed-in data immediately so the screen is filled before the network reload in
     * loadRecord replaces it.
     */
    override fun start() {
        view.showAuthor(record.gcodeInfo?.authorInfo)
        showTitle()
        showSliceParams(record.gcodeInfo?.parameter)
        showGcodeInfo(record.gcodeInfo)
        view.showModelInfo(record.modelInfo)
        view.showRecord(record)
        loadRecord()
    }

    private fun showTitle() {
        var thumbnail: String? = record.gcodeInfo?.thumbnail
        // Failure records keep a missing gcode thumbnail as it is, while other records fall back
        // to the model thumbnail or an empty string.
        if (thumbnail.isNullOrEmpty() && !isFailureRecord()) {
            thumbnail = record.gcodeInfo?.getModelInfo()?.thumbnail ?: ""
        }
        // The gcode name wins, then the model name, and an empty string is used when both are
        // missing.
        val title = when {
            record.gcodeInfo?.name.isNullOrEmpty() -> record.modelInfo?.modelName
            else -> record.gcodeInfo?.name
        } ?: ""
        view.showHeader(title, thumbnail)
    }

    private fun loadRecord() {
        view.showLoading()
        dataModel.loadRecordDetail(record.printInfo?.printId.toString(), object : ResultCallback<PrintRecordBean> {
            override fun onSuccess(result: PrintRecordBean?) {
                view.hideLoading()
                if (null != result) {
                    // Each field is replaced even when the fresh value is null, so stale data is
                    // not kept alongside new data.
                    record.printInfo = result.printInfo
                    record.gcodeInfo = result.gcodeInfo
                    record.modelInfo = result.modelInfo

                    view.showAuthor(record.gcodeInfo?.authorInfo)
                    showTitle()
                    view.showModelInfo(record.modelInfo)
                    showSliceParams(record.gcodeInfo?.parameter)
                    showGcodeInfo(record.gcodeInfo)
                    view.showRecord(record)
                } else {
                    view.showMessage(R.string.load_data_failed_text)
                }
            }

            override fun onError(errorCode: Int, message: String?, throwable: Throwable?) {
                view.hideLoading()
                // Server error codes 517 and 520 get their own handling in the view
                if (517 == errorCode) {
                    view.showDeleted(errorCode, message)
                } else if (520 == errorCode) {
                    // The result is either a string resource id or the server text, so the view
                    // receives an Int or a String.
                    val messageRes = when {
                        message.isNullOrEmpty() -> R.string.load_data_failed_text
                        else -> message
                    }
                    view.closePage(record, messageRes)
                } else {
                    val messageRes = when {
                        message.isNullOrEmpty() -> R.string.load_data_failed_text
                        else -> message
                    }
                    view.showMessage(messageRes)
                }
            }
        })
    }

    override fun refresh() {
        loadRecord()
    }

    override fun getPrintRecord() = record


    override fun deleteRecord() {
        view.showLoading()
        // A missing print id is sent as an empty string rather than skipping the request.
        val printId = record.printInfo?.printId?:""
        dataModel.deletePrintRecord(printId, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                view.hideLoading()
                // Only an explicit true counts as deleted; false or null shows the delete-failed
                // message.
                if (true == result) {
                    view.closePage(record, R.string.successfully_deleted)
                } else {
                    view.showMessage(R.string.failed_delete)
                }
            }

            override fun onError(errorCode: Int, message: String?, throwable: Throwable?) {
                view.hideLoading()
                var messageRes = when {
                    message.isNullOrEmpty() -> R.string.failed_delete
                    else -> message
                }
                view.showMessage(messageRes)
            }

        })
    }

    private fun showSliceParams(bean: SliceParamGroupBean?) {
        view.showDeviceMaterial(bean?.device, bean?.material)
        view.showSliceParams(bean)
    }

    private fun showGcodeInfo(bean: GcodeInfoBean?) {
        if (null != bean) {
            // Placeholder for unknown values: failure records show blank, while others show a
            // dash.
            var unkown = if (isFailureRecord()) "" else "-"
            var content = bean.content
            // Slot 0 holds dimensions, slot 1 file size, slot 2 layer count and slot 3 print time.
            var size = Array(4) {
                when (it) {
                    0 -> if (null == content) unkown else formatContentSize(content) ?: unkown
                    1 -> FileOpenHelper.formatFileSize(bean.size)
                    2 -> {
                        val layers = content?.layerCount ?: 0L
                        if (layers > 0) {
                            view.getViewContext()!!.getString(R.string.m_cs_text_value_layers, layers.toString())
                        } else {
                            unkown
                        }
                    }
                    3 -> {
                        // printTime is in seconds and is multiplied by 1000 to give milliseconds.
                        val printTime = formatDuration(view.getViewContext()!!, bean.printTime * 1000L)
                        val timeZero =
                            "0" + view.getViewContext()!!.resources.getString(R.string.text_time_second)

                        // A zero duration such as "0" plus the seconds unit is hidden for failure
                        // records, while other records show it.
                        if (isFailureRecord() && printTime == timeZero) "" else printTime
                    }
                    else -> unkown
                }
            }
            view.showGcodeInfo(size, bean.description)
        } else {
            view.showGcodeInfo(null, null)
        }
    }

    /**
     * Once a larger unit is printed, every smaller unit follows even when it is zero, and seconds
     * always appear. For example, parts 0,1,0,5 give hour, zero minutes and seconds, while 0,0,0,7
     * give only seconds.
     */
    private fun formatDuration(context: Context, duration: Long): String {
        val sb = StringBuilder("")

        val arr = DateFormatter.splitDuration(duration)
        val day = "${arr[0]}${context.resources.getString(R.string.text_time_day)}"
        val hour = "${arr[1]}${context.resources.getString(R.string.text_time_hour)}"
        val minutes = "${arr[2]}${context.resources.getString(R.string.text_time_minutes)}"
        val seconds = "${arr[3]}${context.resources.getString(R.string.text_time_second)}"

        if (arr[0] != 0L) {
            sb.append(day)
        }
        if (sb.isNotEmpty()) sb.append(hour) else {
            if (arr[1] != 0L) sb.append(hour)
        }
        if (sb.isNotEmpty()) sb.append(minutes) else {
            if (arr[2] != 0L) sb.append(minutes)
        }
        sb.append(seconds)

        return sb.toString()
    }


    private fun formatContentSize(content: GCodeContentBean): String? {
        var contentSize: String? = null
        val size = content.size
        // At least three entries are needed. Only the first two are checked for positivity, and a
        // null return makes the caller show the placeholder.
        if (null != size && size.size > 2) {
            if (size[0] > 0 || size[1] > 0) {
                contentSize = "%s x %s x %s".format(
                    formatTwoDecimals(size[0]),
                    formatTwoDecimals(size[1]),
                    formatTwoDecimals(size[2])
                )
            }
        }
        return contentSize
    }

    override fun isAuthor(): Boolean {
        // A missing author id is checked as 0.
        return UserHelper.isCurrentUser(getPrintRecord()?.gcodeInfo?.authorInfo?.userId ?: 0)
    }


    private fun formatTwoDecimals(value: Float): String? {
        // Always two decimal places, so 12.5 becomes "12.50".
        return DecimalFormat("0.00").format(value)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels outstanding repository requests when the lifecycle owner is destroyed.
        dataModel.cancelRequests()
    }

    override fun loadDeviceAuth() {
        val deviceCode = record.printInfo?.deviceName
        // Without a device name, nothing is requested and no loading indicator is shown.
        if (null != deviceCode) {
            view.showLoading()

            // A null result is routed to onError, which hides loading and shows the
            // unable-printing message.
            dataModel.loadDeviceAuth("", deviceCode, object : ResultCallback<HashMap<String, Any>> {
                override fun onSuccess(result: HashMap<String, Any>?) {
                    result?.let {
                        view.hideLoading()

                        // A missing or empty auths list is accepted only when the device name
                        // cached in preferences under "deviceAc_info" (field "dn") equals this
                        // record's device name.
                        var size = (result["auths"] as? List<Any>)?.size ?: 0
                        if (size <= 0) {
                            val mInfo by SharePreferenceUtils(BaseApplication.appContext!!, "deviceAc_info", "")
                            // Unparseable cached JSON is logged and treated as an empty device
                            // name.
                            val cacheDeviceName = try {
                                val hashMap = Gson().fromJson<HashMap<String, Any>>(
                                    mInfo,
                                    object : TypeToken<HashMap<String, Any>>() {}.type
                                )
                                (hashMap["dn"] as String?) ?: ""
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                            if (cacheDeviceName != deviceCode) {
                                // Reuses the error path with an empty message, so the generic
                                // unable-printing text is shown.
                                onError(0, "", null)
                                return@let
                            }
                        }
                        // Cached on the presenter before being handed to the view.
                        authMap = it
                        view.showDeviceAuth(authMap!!)
                    } ?: onError(0, "", null)
                }

                override fun onError(errorCode: Int, message: String?, throwable: Throwable?) {
                    view.hideLoading()
                    view.showMessage(if (message.isNullOrEmpty()) R.string.m_cs_text_unable_printing_info else message)
                }

            })
        }
    }


    override fun isFailureRecord(): Boolean {
        // A record counts as a failure record when its gcode has isUpload set, and as not one when
        // the gcode info is missing.
        return record.gcodeInfo?.isUpload ?: false
    }

}
