/*
 * Hosts a scanning screen, reached through the "/scan/main" route, with a scan fragment in one
 * container and router-supplied result fragments in another. The "pageType" intent extra builds a
 * PageTypeHelper presenter. That page type then decides the title, whether the title bar's right
 * area shows, and what happens to a scanned code. Scan output arrives in onScanStepResult and goes
 * to the presenter, and the overridden view methods close the screen with a result, open another
 * route, or show a result fragment under a fixed tag so it can be reused. initView must call
 * initPageType first, because later steps read the lateinit presenter.
 */
package com.rentetia.scan.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.scan.R
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import unnamed.TitleBar
import unnamed.CameraPermissionRequest
import unnamed.FragmentDefaults
import unnamed.LazyClickListener
import unnamed.PageTypeHelper
import unnamed.PermissionDialogController
import unnamed.ScanBinding
import unnamed.ScanEventListener
import unnamed.ScanPermissionUtils
import unnamed.ScanPresenter
import com.didi.drouter.api.DRouter
import unnamed.WebNavigator

@Router(path = "/scan/main")
class ScanActivity : BaseConfigActivity(), ScanView, View.OnClickListener, ScanEventListener {
    lateinit var viewBinding: ScanBinding

    private lateinit var presenter: ScanPresenter

    private val permissionHelper: PermissionDialogController by lazy {
        PermissionDialogController()
    }

    /**
     * Set by addScanFragment; rescanCode does nothing while it is still null.
     */
    private var scanFragment: ScanFragment? = null

    override fun getActivityContext(): Context {
        return this
    }

    override fun setupContentView() {
        viewBinding = ScanBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_scan_fragment
    }

    override fun initView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        initPageType()
        initTitleBar()
        setupToolbar()
        setScanControlsVisible(true)
        // The camera explanation dialog is shown before the permission check, and
        // onRequestPermissionsResult dismisses it once the system answers.
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.CAMERA))
        ScanPermissionUtils.initScanFragmentWithPermissionCheck(this)
    }

    fun canSwipeBack(): Boolean {
        return FragmentDefaults.canSwipeBack(this)
    }

    /**
     * 设置工具栏（标题、返回按钮等）
     */
    private fun setupToolbar() {
        val bar: TitleBar? = getTitleBar()
        if (bar != null) {
            bar.titleText.setTextColor(ContextCompat.getColor(this, UiR.color.white))
            // Page types 1, 5 and 7 get the add-device title, and types 2, 8 and 9 get the
            // scan-QR-code title. Any other type keeps the title bar's current title.
            when (presenter.getPageType()) {
                1 -> {
                    bar.setTitle(R.string.m_scan_add_device)
                }
                2 -> {
                    bar.setTitle(R.string.m_scan_text_scan_qrcode)
                }
                5, 7 -> {
                    bar.setTitle(R.string.m_scan_add_device)
                }
                8, 9 -> {
                    bar.setTitle(R.string.m_scan_text_scan_qrcode)
                }
                else -> Unit
            }
            // Both the back icon and the whole left layout close the screen.
            bar.setLeftIcon(UiR.mipmap.icon_back_white, object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    finish()
                }
            })
            bar.setBackgroundColor(UiR.color.transparent)
            bar.setLineVisible(false)
            bar.leftLayout.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * 初始化扫描Fragment
     */
    fun initScanFragment() {
        addScanFragment()
    }

    override fun getPresenter(): ScanPresenter {
        return presenter
    }

    /**
     * 隐藏扫描结果页面
     */
    fun hideScanResult() {
        val scanResult = supportFragmentManager.findFragmentById(R.id.scanResultFragment)
        // This only acts while the result fragment is visible. Hiding it brings back the title
        // controls and the scan container, and it hides the result container.
        if (scanResult != null && !scanResult.isHidden) {
            supportFragmentManager.beginTransaction().hide(scanResult).commit()
            setScanControlsVisible(true)
            setResultViewVisible(true)
        }
    }

    /**
     * 处理扫描结果URI
     */
    override fun handleScanResultUri(result: String): Boolean {
        // A URI the navigator handles closes this screen and returns true. Otherwise the screen
        // stays open and false is returned.
        if (WebNavigator.handleUri(this, Uri.parse(result), -1)) {
            finish()
            return true
        }
        return false
    }

    /**
     * 初始化页面类型
     */
    private fun initPageType() {
        // Without the extra, the page type is 2. The presenter is registered as a lifecycle
        // observer before it is stored.
        val pageType = intent.getIntExtra("pageType", 2)
        val pagePresenter = PageTypeHelper(this@ScanActivity, pageType)
        addLifecycleObserver(pagePresenter)
        setPresenter(pagePresenter)
    }

    /**
     * 权限被拒绝
     */
    fun onPermissionDenied() {
        showToast(com.rentetia.baselibrary.R.string.text_scan_permission_denied)
        finish()
    }

    override fun returnResult(result: String) {
        val resultIntent = Intent()
        // The caller receives the text under "result" with RESULT_OK.
        resultIntent.putExtra("result", result)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun showScanResult(result: String) {
        WebNavigator.openWebPage(this, "", result, -1)
        finish()
    }

    /**
     * 展示扫描得到的设备盒子信息
     */
    override fun showDeviceBox(code: String) {
        val bundle = Bundle()
        bundle.putString("code", code)
        bundle.putInt("pageFrom", getPresenter().getPageType())
        // An existing "box" fragment is reused: it is shown again if hidden and given the new code
        // through receiveMessage.
        var fragment = supportFragmentManager.findFragmentByTag("box")
        if (fragment != null) {
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
            if (fragment is BaseFragment) {
                fragment.receiveMessage(bundle)
            }
        } else {
            // The new fragment is added only if the router callback has already set it by the time
            // start returns; otherwise nothing is added here. Only the result container is made
            // visible, and the scan container and title controls are left as they are.
            DRouter.build("/device/devicebox/scan").putExtras(bundle)
                .start(this) { result ->
                    fragment = result.getFragment()
                }
            fragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.scanResultFragment, it,
                    "box").commit()
            }
        }
        viewBinding.resultContainer.visibility = View.VISIBLE
    }

    /**
     * 展示扫描得到的二维码信息
     */
    override fun showQrcodeBox(code: String) {
        val bundle = Bundle()
        bundle.putString("code", code)
        bundle.putInt("pageFrom", getPresenter().getPageType())
        // This follows the same flow as showDeviceBox but uses the "boxQrcode" tag and route, plus
        // a toAddDevices flag for the fragment.
        bundle.putBoolean("toAddDevices", true)
        var fragment = supportFragmentManager.findFragmentByTag("boxQrcode")
        if (fragment != null) {
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
            if (fragment is BaseFragment) {
                fragment.receiveMessage(bundle)
            }
        } else {
            DRouter.build("/device/devicebox/qrcode").putExtras(bundle)
                .start(this) { result ->
                    fragment = result.getFragment()
                }
            fragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.scanResultFragment, it,
                    "boxQrcode").commit()
            }
        }
        viewBinding.resultContainer.visibility = View.VISIBLE
    }

    override fun setPresenter(g: ScanPresenter) {
        presenter = g
    }

    /**
     * true shows the scan container and hides the result container, and false does the reverse.
     * After the call, exactly one of them is visible.
     */
    fun setResultViewVisible(z: Boolean) {
        viewBinding.scanContainer.visibility = if (z) View.VISIBLE else View.GONE
        viewBinding.resultContainer.visibility = if (!z) View.VISIBLE else View.GONE
    }

    fun performRequest(request: CameraPermissionRequest) {
        request.proceed()
    }

    fun addScanFragment() {
        // Each call creates a new fragment, stores it for rescanCode, and adds it under the "scan"
        // tag in scanViewFl.
        scanFragment = ScanFragment.newInstance(getPresenter().getPageType())
        viewBinding.scanContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().add(R.id.scanViewFl, scanFragment!!, "scan").commit()
        setScanControlsVisible(true)
    }

    fun setScanControlsVisible(isVisible: Boolean) {
        with(getTitleBar()) {
            if (isVisible) {
                this?.titleText?.visibility = View.VISIBLE
                // The right area is shown only for page types 2, 8 and 9. Otherwise it is set to
                // INVISIBLE rather than GONE, so its space in the layout is kept.
                this?.rightLayout?.visibility =
                    if (getPresenter().getPageType() == 9 || getPresenter().getPageType() == 2 || getPresenter().getPageType() == 8) View.VISIBLE else View.INVISIBLE
            } else {
                this?.titleText?.visibility = View.INVISIBLE
                this?.rightLayout?.visibility = View.INVISIBLE
            }
        }
    }

    fun showCameraPermissionDenied() {
        val appName = resources.getString(com.rentetia.baselibrary.R.string.app_name)
        // The message is formatted with the app name, and the dialog's callback closes the screen.
        permissionHelper.showSettingsDialog(
            resources.getString(com.rentetia.baselibrary.R.string.permission_camera_never_ask_again, appName),
            this
        ) { finish() }
    }

    override fun rescanCode() {
        scanFragment?.let {
            val bundle = Bundle()
            // The scan fragment receives a bundle with "rescan" set to true. Nothing is sent
            // before addScanFragment has run.
            bundle.putBoolean("rescan", true)
            it.receiveMessage(bundle)
        }
    }

    override fun onDeviceCodeScanned(s: String?) {
        // Page type 5 hands the code back to the caller under "code". Every other type forwards
        // this activity's incoming extras to the add-device route and then closes.
        if (getPresenter().getPageType() == 5) {
            val intent = Intent()
            intent.putExtra("code", s)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            val extras = intent.extras ?: Bundle()
            // QRCode and pageFrom are added only for a non-null code. A call without a code, as
            // from the "input" action, forwards just the original extras.
            s?.let {
                extras.putString("QRCode", s)
                extras.putInt("pageFrom", presenter.getPageType())
            }
            DRouter.build("/device/devicebox/add").putExtras(extras).start(this)

            finish()
        }

    }

    override fun showScanLogin(s: String?) {
        val bundle = Bundle()
        // ScanLoginState is always 1 here, and identical is set only for a non-null value. Unlike
        // the two box methods, this one also hides the title controls and switches to the result
        // container.
        bundle.putInt("ScanLoginState", 1)
        if (s != null) bundle.putString("identical", s)
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("scanLogin")
        if (fragment != null) {
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
            if (fragment is BaseFragment) {
                fragment.receiveMessage(bundle)
            }
        } else {
            DRouter.build("/account/scan/login").putExtras(bundle)
                .start(this) { result ->
                    fragment = result.getFragment()
                }
            fragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.scanResultFragment, it,
                    "scanLogin").commit()
            }
        }
        setScanControlsVisible(false)
        setResultViewVisible(false)
    }

    override fun onClick(v: View) {

    }

    override fun handleBundle(bundle: Bundle) {
        val action = bundle.getString("Action")
        // "reScan" returns before super.handleBundle, so the base class never sees it. "refresh"
        // and "input" act first and then still pass the bundle on, as unknown actions do.
        when (action) {
            "refresh" -> {
                this@ScanActivity.setResult(Activity.RESULT_OK)
            }
            "reScan" -> {
                hideScanResult()
                rescanCode()
                return
            }
            "input" -> {
                onDeviceCodeScanned()
            }
            else -> Unit
        }
        super.handleBundle(bundle)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The explanation dialog is dismissed before the result is handed to the permission
        // utility.
        permissionHelper.dismissDialogs()
        ScanPermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onScanHelloError() {
        showToast(R.string.m_scan_hello)
        this.finish()
    }

    override fun onScanStepResult(s: String?) {
        // The raw scan text goes to the presenter first and is logged only after that call
        // returns.
        getPresenter().handleScanResult(s)
        LogUtils.e("Scan_step_result_$s")
    }

}
