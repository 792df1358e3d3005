/*
 * Turns a raw scan string into a device-box lookup and sends the view to the next screen. start
 * first tries the stored code as a link through parseScanResult. If it is not a link, start falls
 * back to extractCode, which also fills deviceCode and hostId as side effects. A host id that
 * differs from the app's current one shows an environment error instead of connecting.
 * connectDevice queries the box and hands it to the view, while showBoxInfo loads its state so
 * that DeviceBoxUpdateCallback can pick the print-home or box-network screen.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import java.net.URI
import java.net.URLDecoder
import java.util.regex.Pattern
import unnamed.ResultCallback2 as ResultCallback

/**
 * 扫描页逻辑处理
 *
 * @param rootView  接口
 * @param code      扫描参数
 */
class DeviceBoxScanPresenter(val rootView: ScanView, private var code: String, private var pageType: Int): DeviceBoxView2 {

    /**
     * 请求缓存
     */
    private val requestHolder = CompositeDisposable()

    /**
     * 云端网络请求
     */
    private val apiClient = DeviceBoxRepository(requestHolder)

    /**
     * 设备编码缓存
     */
    private var deviceCode = ""

    /**
     * 查询到的设备盒信息
     */
    private var boxInfo: DeviceBoxInfoBean? = null

    /**
     * 扫码内容中的第三段
     */
    private var hostId: String? = null

    override fun onCodeLoaded(code: String, pageType: Int) {
        this.code = code
        this.pageType = pageType
    }

    override fun getPageType(): Int {
        return pageType
    }

    override fun showBoxInfo(box: DeviceBoxInfoBean) {
        // Refreshes the box through a second repository that shares the same request holder, and
        // the callback chooses the screen from the refreshed state.
        apiClient.loadDeviceBoxInfo(IotDevicesRepository2(requestHolder), box, false, DeviceBoxUpdateCallback(box, this))
    }

    /**
     * 解析扫码结果
     *
     * 扫码链接返回 (n, e) 参数组成的 pair，其他 http 链接返回 ("", null)
     * 不是 http 链接时返回 null，需要尝试其他格式
     * @param result 扫码结果
     */
    fun parseScanResult(result: String): Pair<String, String?>? {
        // Non-link text returns null so start falls back to extractCode.
        if (!result.startsWith("http", true)) {
            return null
        }
        val url = try {
            URI.create(result)
        } catch (e: IllegalArgumentException) {
            // A link that URI cannot parse counts as an unrecognised link, so start shows the scan
            // error dialog instead of trying the plain-text format.
            return Pair("", null)
        }
        // Host and path are compared ignoring case. For example, the query "n=ABC&e=2" yields
        // ("ABC", "2"), while any other host or path yields ("", null).
        return if ("scan.vendor.example".equals(url.host, true) && "/scan-code".equals(url.path, true)) {
            val query = url.query
            val parameters = if (query != null) {
                // 手动分割键值对
                query.split("&").associateTo(mutableMapOf()) { pair ->
                    pair.split("=").map { s -> URLDecoder.decode(s, "UTF-8") }.let {
                        // A pair without "=" maps to an empty value, and a repeated key keeps its
                        // last value because later entries overwrite earlier ones.
                        it[0] to it.getOrElse(1) { "" }
                    }
                }
            } else {
                mutableMapOf()
            }
            // A missing n becomes "", which start rejects, and a missing e stays null, which skips
            // the host check.
            Pair(parameters["n"] ?: "", parameters["e"])
        } else {
            Pair("", null)
        }
    }

    private fun isAlphanumeric(dn: String): Boolean {
        return Pattern.matches("[A-Za-z0-9]+", dn)
    }

    /**
     * 提取扫描的原始内容中的设备码
     *
     * 设备码一般为纯数字或字母
     * @return 解析到的设备码，解析不到时，返回空字符串
     */
    fun extractCode(): String {
        // 按空格或换行拆分，去掉空白项
        val code = when {
            // Spaces take precedence over line breaks, so only one separator kind is split on; for
            // example, "A B\nC" gives "A" and "B\nC".
            code.trim().contains(" ") -> {
                code.trim().split(" ")
            }

            code.trim().contains("\r\n") -> {
                code.split("\r\n")
            }

            code.trim().contains("\r") -> {
                code.split("\r")
            }

            else -> {
                code.split("\n")
            }
        }.filter {
            !it.isBlank()
        }
        var dn = ""
        // 各段依次为 dn、编码、hostId
        deviceCode = ""
        hostId = null
        // For example, "DN1 CODE2 7" gives dn "DN1", deviceCode "CODE2" and hostId "7". Segments
        // past the third are ignored, and a single segment leaves deviceCode empty.
        if (code.size > 2) {
            hostId = code[2]
            deviceCode = code[1]
            dn = code[0]
        } else if (code.size > 1) {
            deviceCode = code[1]
            dn = code[0]
        } else if (code.isNotEmpty()) {
            dn = code[0]
        }
        return dn
    }

    fun connectDevice(dn: String) {
        LogUtils.e("Scan_step_code_4_dn_${dn})")
        rootView.showLoading()
        apiClient.queryDeviceBoxInfo(deviceCode, dn, object : ResultCallback<DeviceBoxInfoBean>{
            override fun onSuccess(t: DeviceBoxInfoBean?) {
                if (t == null) {
                    // A null body becomes error code 0 with an empty message, so the else branch
                    // shows the generic network error text.
                    this.onError(0, "", null)
                    return
                }
                boxInfo = t
                rootView.onBoxInfoLoaded(t)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                when(code) {
                    516 -> rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_error_scan_tips1))
                    20010 -> rootView.showMessage(rootView.getViewContext()!!.getString(R.string.m_devices_text_not_active))
                    else -> {
                        rootView.showMessage(msg.takeIf { !msg.isNullOrEmpty() } ?: rootView.getViewContext()!!.getString(com.rentetia.libnet.R.string.error_text_network))
                    }
                }
                // Every error path ends by asking the view to scan again after showing the
                // message.
                rootView.scheduleReScan()
            }

        })
    }

    override fun start() {
        if (code.length == 0) {
            rootView.showErrorScanDialog()
            LogUtils.e("Scan_step_code_1)")
        } else {
            // 尝试解析扫码结果
            val scanInfo = parseScanResult(this.code)
            if (scanInfo != null) {
                if (scanInfo.first.isEmpty()) {
                    rootView.showErrorScanDialog()
                    return
                }
                if (scanInfo.second != null && scanInfo.second != AppConfigManager.getHostId().toString()) {
                    rootView.showEnvError(AppConfig.isOverseas)
                } else {
                    connectDevice(scanInfo.first)
                }
                return
            }
            // 从原始内容中提取设备码
            val dn = extractCode()
            // Plain-text codes are accepted only if they have 14 to 16 characters inclusive and
            // contain letters and digits only.
            if (dn.length in 14..16) {
                if (!isAlphanumeric(dn)) {
                    LogUtils.e("Scan_step_code_3)")
                    rootView.showErrorScanDialog()
                } else {
                    // hostId comes from the third segment; with fewer segments it is null and the
                    // check is skipped.
                    if (hostId != null && hostId != AppConfigManager.getHostId().toString()) {
                        rootView.showEnvError(AppConfig.isOverseas)
                    } else {
                        connectDevice(dn)
                    }
                }
            } else {
                LogUtils.e("Scan_step_code_2)")
                rootView.showErrorScanDialog()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        apiClient.cancel()
    }

    class DeviceBoxUpdateCallback(private val box: DeviceBoxInfoBean, private val presenter: DeviceBoxScanPresenter): ResultCallback<DeviceBoxInfoBean> {
        override fun onSuccess(t: DeviceBoxInfoBean?) {
            // A null refresh keeps the box's existing extra, so the decision uses its previous
            // state.
            if (t != null) {
               box.extra = t.extra
            }
            // Any state other than OFFLINE opens the print home; offline falls through to onError,
            // which opens the box network screen.
            if (box.extra.state != DeviceBoxState.OFFLINE) {
                presenter.rootView.navigateToPrintHome(box)
                return
            }
            onError(0, "", null)
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            presenter.rootView.navigateToBoxNet(box)
        }
    }
}
