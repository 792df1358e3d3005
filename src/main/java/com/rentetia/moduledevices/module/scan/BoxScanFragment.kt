package com.rentetia.moduledevices.module.scan

import android.os.Bundle
import com.didi.drouter.annotation.Router
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import unnamed.BoxScanPresenter
import unnamed.BoxScanView
import unnamed.LoadingDialog

/**
 * The share-code page: a scanned share link (type 26) hands its "code" here (with "pageFrom"); the
 * code is sent to the server, which adds the shared device to the user, and the result is shown.
 * Another code arrives through receiveMessage.
 */
@Router(path = "/device/devicebox/scan")
class BoxScanFragment : BaseFragment(), BoxScanView {
    private lateinit var presenter: BoxScanPresenter
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BoxScanPresenter(this, arguments?.getString("code") ?: "", arguments?.getInt("pageFrom", 1) ?: 1)
        addLifecycleObserver(presenter)
    }

    override fun getLayoutId(): Int = R.layout.m_devices_box_scan_result_fragment

    override fun onLazyLoad() {
        presenter.requestBoxInfo()
    }

    override fun receiveMessage(bd: Bundle) {
        super.receiveMessage(bd)
        if (this::presenter.isInitialized && bd.containsKey("code")) {
            presenter.updateCode(bd.getString("code") ?: "", bd.getInt("pageFrom", presenter.getPageType()))
            presenter.requestBoxInfo()
        }
    }

    override fun onScanResult(result: BoxScanResultBean) {
        activity?.finish()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onScanFinished() {
        activity?.finish()
    }

    override fun onDestroyView() {
        loadingDialog?.dismiss()
        super.onDestroyView()
    }
}
