/*
 * Routes a scanned string to the matching view action. An empty result shows a toast and, two
 * seconds later, calls view.onDelayed on the main thread. Mode 5 shows the raw text, mode 6 treats
 * it as a code, and any other mode classifies it as a known download link, an app scheme, an http
 * link or plain text. The pending delay is cancelled on destroy.
 */
package com.rentetia.scan.scan.mvpcontract

import android.net.Uri
import com.rentetia.scan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.ScanContract
import androidx.lifecycle.LifecycleOwner

class ScanPresenter(rootView: ScanContract.View, override val scanMode: Int) : ScanContract.Presenter {

    val view: ScanContract.View = rootView

    /**
     * QQ应用下载地址
     */
    private val QQ_APP_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.rentetia.sdprinter"

    /**
     * H5扫码地址
     */
    private val CREALITY_H5_URL = "https://share.makergroup.example/maker-h5"
    private val CREALITY_H5_URL_BACKUP = "https://share.maker.example/maker-h5"

    override fun start() {

    }

    override fun handleResult(rawResult: String?) {
        val text = rawResult.orEmpty()
        if (text.isNotEmpty()) {
            when (scanMode) {
                5 -> view.showResult(text)
                6 -> view.showByCode(text.toIntOrNull() ?: -1)
                else -> handleText(text)
            }
        } else {
            view.showToast(R.string.text_qr_code_result_empty)
            scheduleDelayedAction()
        }
    }

    /**
     * 处理文字类型的结果
     */
    private fun handleText(text: String) {
        // Only exact matches against the three fixed links open the download page; no trimming or
        // case folding is done.
        if (text == QQ_APP_URL ||
            text == CREALITY_H5_URL ||
            text == CREALITY_H5_URL_BACKUP
        ) {
            view.openDownloadPage()
        } else if (text.startsWith(AppConfig.scheme(), true) && view.handleAppScheme(text)) {
            // 处理App内部scheme
        } else if (text.startsWith("http", true)) {
            val uri = Uri.parse(text)
            // A non-empty i parameter takes priority, e.g. a link ending ?i=abc shows share id
            // abc.
            val shareId = uri.getQueryParameter("i")
            if (!shareId.isNullOrEmpty()) {
                view.showShareId(shareId)
                return
            }
            if (handleUri(uri)) return

            view.showWebPage(text)
        } else {
            // Non-link text that is exactly six characters and parses as an integer is a code,
            // e.g. 123456; anything else is shown as text.
            val code = text.toIntOrNull() ?: -1
            if (text.length == 6 && code != -1) {
                view.showByCode(code)
            } else {
                view.showText(text)
            }
        }
    }

    private fun handleUri(uri: Uri): Boolean {
        // A missing or non-numeric type maps to -1 and returns false, so the caller opens the link
        // as a web page.
        when (uri.getQueryParameter("type")?.toIntOrNull() ?: -1) {
            26 -> {// 设备码
                val deviceCode = uri.getQueryParameter("code")
                if (deviceCode.isNullOrEmpty()) {
                    return false
                }
                view.showDeviceCode(deviceCode)
                return true
            }
            38 -> {// 设备名与gcode
                val deviceName = uri.getQueryParameter("deviceName")
                val gcodeId = uri.getQueryParameter("gcodeId")
                val timestamp = uri.getQueryParameter("time")
                // time is optional and becomes null when absent or non-numeric, e.g.
                // type=38&deviceName=a&gcodeId=7 shows the gcode with a null timestamp.
                if (deviceName.isNullOrEmpty() || gcodeId.isNullOrEmpty()) {
                    return false
                }
                view.showDeviceGcode(deviceName, gcodeId, timestamp?.toIntOrNull())
                return true
            }
        }
        return false
    }

    /**
     * 延时2秒后在主线程通知界面
     */
    private fun scheduleDelayedAction() {
        // Cancelling the previous job means repeated empty scans restart the wait instead of
        // firing onDelayed several times.
        delayJob?.cancel()
        delayJob = GlobalScope.launch(Dispatchers.IO) {
            delay(2000)
            withContext(Dispatchers.Main) {
                view.onDelayed()
            }
        }
    }

    /**
     * 延时任务
     */
    private var delayJob: Job? = null

    override fun onDestroy(owner: LifecycleOwner) {
        delayJob?.cancel()
    }
}
