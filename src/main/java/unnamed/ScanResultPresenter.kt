/*
 * Routes a scanned text result to the view based on the page type fixed at construction. Empty
 * results show a message and start a delayed loading indicator. Pages 1 and 7 pull out a share
 * code, pages 5 and 8 pass the raw text on, and every other page goes through the ordered checks
 * in handleScanText. The only mutable state is scanJob: each new schedule cancels the previous
 * one, and onDestroy cancels any pending job.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class ScanResultPresenter(private val rootView: AddDevicesView, override val pageType: Int) :
    ScanResultCallback {
    private val appStoreUrl =
        "https://a.app.qq.com/o/simple.jsp?pkgname=com.rentetia.sdprinter"
    private val shareBaseUrlCn = "https://share.cloud-cn.example/share-h5"
    private val shareBaseUrlCom = "https://share.cloud-global.example/share-h5"
    /**
     * The pending delayed-loading job, kept so that a later schedule or onDestroy can cancel it.
     */
    private var scanJob: Job? = null

    /**
     * Waits two seconds on the IO dispatcher and then shows loading on the main thread; a second
     * call within those two seconds cancels the first timer, so loading appears only once.
     */
    private fun scheduleRefresh() {
        scanJob?.cancel()
        scanJob = CoroutineLauncher.launchJob(AppDispatchers, Dispatchers.IO) {
            delay((2 * 1000).toLong())
            CoroutineLauncher.switchContext(Dispatchers.Main) {
                rootView.showLoading()
            }
        }
    }

    override fun onScanResult(result: String?) {
        // Both null and "" take this branch, which also skips the step-8 log below.
        if (result.isNullOrEmpty()) {
            rootView.showMessage(R.string.text_qr_code_result_empty)
            LogUtils.e("Scan_step_7")
            scheduleRefresh()
            return
        }

        when (pageType) {

            // A type-26 link with no code parameter gives "", which still counts as scanned rather
            // than invalid.
            1 -> {
                val taskId = parseShareCode(result)
                if (taskId != null) {
                    rootView.onCodeScanned(taskId)
                } else {
                    rootView.onCodeInvalid(result)
                }
            }

            7 -> {
                val taskId = parseShareCode(result)
                if (taskId != null) {
                    rootView.onCodeScanned(taskId)
                } else {
                    rootView.onCodeInvalid(result)
                }
            }

            5 -> {
                rootView.openAddDevicesPage(result)
            }

            8 -> {
                rootView.showResult(result)
            }

            else -> {
                // Matching official scan links are rejected here, so they never reach the
                // scan-code handling in handleScanText.
                if (isOfficialScanUrl(result)) {
                    rootView.onCodeInvalid(result)
                    return
                }
                handleScanText(result)
            }
        }
        // Reached by every page type except the early return above.
        LogUtils.e("Scan_step_8_$pageType")
    }

    /**
     * Takes the first parameter whose name matches exactly and decodes it. For example,
     * "i=a%20b&geo=x" with "i" gives "a b". It returns null when there is no query or no match,
     * and a value containing "=" keeps everything after the first one.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getQueryParam(url: URL, paramName: String): String? {
        return url.query?.split("&")
            ?.find { it.startsWith("$paramName=") }
            ?.substringAfter("=")
            ?.let { URLDecoder.decode(it, "UTF-8") }
    }

    fun getView(): AddDevicesView {
        return this.rootView
    }

    fun parseShareCode(result: String): String? {
        if (result.startsWith("http", ignoreCase = true)) {
            val uri = Uri.parse(result)
            val type = uri.getQueryParameter("type")?.toIntOrNull() ?: -1
            if (type == 26) {
                return uri.getQueryParameter("code") ?: ""
            }
        }
        return null
    }

    /**
     * Malformed text makes URI.create throw, and that is caught and treated as not official; the
     * host and the exact path "/scan-code" are compared ignoring case.
     */
    fun isOfficialScanUrl(result: String): Boolean {
        if (result.startsWith("http", ignoreCase = true)) {
            try {
                val uri = URI.create(result)
                if ("qr.cloud-global.example".equals(uri.host, ignoreCase = true) &&
                    "/scan-code".equals(uri.path, ignoreCase = true)
                ) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Uses the same type/code rule as parseShareCode, but notifies the view itself and reports
     * whether it did.
     */
    fun handleShareUri(uri: Uri): Boolean {
        val type = uri.getQueryParameter("type")?.toIntOrNull() ?: -1
        if (type == 26) {
            val code = uri.getQueryParameter("code") ?: ""
            LogUtils.e("Scan_step_9_share_$code")
            rootView.onCodeScanned(code)
            return true
        }
        return false
    }

    /**
     * Each check returns on its first match: known base links only hide loading, a result the view
     * accepts is left to it, non-http or malformed text is invalid, scan-code links with a
     * non-empty "i" show the device, type-26 links are scanned, and anything else is an error.
     */
    fun handleScanText(result: String) {
        // 检查结果是否有效
        if (result == appStoreUrl || result == shareBaseUrlCn || result == shareBaseUrlCom) {
            rootView.hideLoading()
            return
        }
        // A true answer from the view ends processing here.
        if (rootView.isResultValid(result)) {
            return
        }
        if (!result.startsWith("http", ignoreCase = true)) {
            rootView.onCodeInvalid(result)
            return
        }
        LogUtils.e("Scan_step_9_result_$result")
        val url = try {
            URL(result)
        } catch (e: MalformedURLException) {
            rootView.onCodeInvalid(result)
            return
        }
        // 提取关键参数
        val identical = getQueryParam(url, "i")
        val path = url.path
        // Any path ending in "scan-code" qualifies, whatever the host; a missing geo becomes "".
        if (path.endsWith("scan-code", ignoreCase = true) && !identical.isNullOrEmpty()) {
            rootView.showIdenticalDevice(identical, getQueryParam(url, "geo") ?: "")
            return
        }
        val uri = Uri.parse(result)
        if (handleShareUri(uri)) return
        rootView.showError(result)
    }

    /**
     * Cancels a pending loading timer so it cannot reach the view after the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        scanJob?.cancel()
    }
}
