/*
 * Drives a QR-scan login page that switches its layout between three states: scan, confirm and
 * expired (STATE_VALID). State arrives from fragment arguments at lazy load or from messages
 * holding "ScanLoginState", both through restoreState, and from the presenter through showState.
 * The presenter is built in onViewReady, and updateState may call it. The field state decides what
 * the main button does. Tearing down the view cancels a pending confirmation before destroying the
 * presenter.
 */
package com.rentetia.moduleaccount.module.scanlogin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.model.QRPAGEState
import com.rentetia.ui.R.color
import com.didi.drouter.annotation.Router

import com.rentetia.moduleaccount.module.scanlogin.mvpcontract.ScanLoginPresenter
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MAccountFragmentScanLoginBinding
import unnamed.ScanLoginContract

/**
 * 扫码登陆页面
 */
@Router(path = "/account/scan/login")
class ScanLoginFragment: BaseFragment(), LazyClickListener, ScanLoginContract.View{
    // view
    private lateinit var viewBinding: MAccountFragmentScanLoginBinding

    // presenter
    lateinit var presenter: ScanLoginContract.Presenter

    // loading
    private var loadingDialog: LoadingDialog? = null

    // 状态 防止重复设置
    private var state: QRPAGEState? = null

    /**
     * 设置恢复数据
     * */
    fun restoreState(bundle: Bundle) {
        // A missing key reads as 0, which maps to STATE_VALID unless STATE_CONFIRM or STATE_SCAN
        // has v equal to 0.
        val bundleState = bundle.getInt("ScanLoginState")
        val identical = bundle.getString("identical")
        val newState = when (bundleState) {
            QRPAGEState.STATE_CONFIRM.v -> QRPAGEState.STATE_CONFIRM
            QRPAGEState.STATE_SCAN.v -> QRPAGEState.STATE_SCAN
            else -> QRPAGEState.STATE_VALID
        }
        // 强制重写state 状态
        state = null
        // With state now null, updateState never returns early here. A restored STATE_SCAN with a
        // non-null identical therefore always reaches presenter.onScanResult, even if the page
        // already showed STATE_SCAN.
        updateState(newState, identical)
    }


    /**
     * 更新平台名称
     * @param platformName String 平台名称
     * */
    override fun showPlatform(platformName: String) {
        viewBinding.platformNameTv.text = platformName
    }

    /**
     * 显示加载提示框
     * */
    override fun showLoading() {
        // The dialog is created once and reused on later calls. Back can cancel it, but a touch
        // outside it cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    /**
     * 关闭加载提示框
     * */
    override fun hideLoading() {
        loadingDialog?.setOnCancelListener(null)
        loadingDialog?.dismiss()
    }

    /**
     * 请求重新扫码
     * */
    override fun refreshQrCode() {
        val bundle = Bundle().apply {
            putString("Action", "reScan")
        }
        // The reScan request goes to the host through callback; if callback is null, nothing
        // happens.
        callback?.onResult(bundle)
    }


    /**
     * 更新登陆状态
     * @param newState QRPAGEState 页面状态
     * @param identical String? 扫码标识
     * */
    override fun showState(state: QRPAGEState) = updateState(state, null)

    /**
     * Every branch sets the visibility of all four views, so the result never depends on the
     * previous state. Only STATE_SCAN uses identical, and only when it is non-null. Example:
     * STATE_VALID shows the expired view, removes the cancel button and relabels the main button
     * with m_account_scan_again.
     */
    fun updateState(newState: QRPAGEState, identical: String?) {
        // 防止重复设置
        if (newState == state) return
        // The state is stored before the views change, so onLazyClick and onDestroyView act on the
        // new state.
        state = newState
        when (newState) {
            QRPAGEState.STATE_SCAN -> {
                viewBinding.scanInfoLayout.visibility = View.INVISIBLE
                viewBinding.scanWebCancelLoginTv.visibility = View.INVISIBLE
                viewBinding.scanWebLoginTv.visibility = View.INVISIBLE
                viewBinding.scanExpiredView.visibility = View.INVISIBLE
                viewBinding.scanContentLayout.setBackgroundResource(color.transparent)
                if (identical != null) {
                    presenter.onScanResult(identical)
                }
            }
            QRPAGEState.STATE_CONFIRM -> {
                viewBinding.scanInfoLayout.visibility = View.VISIBLE
                viewBinding.scanWebLoginTv.visibility = View.VISIBLE
                viewBinding.scanExpiredView.visibility = View.INVISIBLE
                viewBinding.scanWebCancelLoginTv.visibility = View.VISIBLE
                viewBinding.scanWebLoginTv.setText(R.string.m_account_scan_confirm_login)
                viewBinding.scanContentLayout.setBackgroundResource(color.dn_bg_primary_color)
            }
            QRPAGEState.STATE_VALID -> {
                viewBinding.scanInfoLayout.visibility = View.VISIBLE
                viewBinding.scanWebLoginTv.visibility = View.VISIBLE
                viewBinding.scanExpiredView.visibility = View.VISIBLE
                // GONE, unlike INVISIBLE in the other branches, frees the cancel button's space in
                // the layout.
                viewBinding.scanWebCancelLoginTv.visibility = View.GONE
                viewBinding.scanWebLoginTv.setText(R.string.m_account_scan_again)
                viewBinding.scanContentLayout.setBackgroundResource(color.dn_bg_primary_color)
            }
            else -> {}
        }
    }


    override fun getLayoutId(): Int = R.layout.m_account_fragment_scan_login

    /**
     * The isInitialized check matters because, before onViewReady assigns presenter, restoreState
     * could reach the lateinit field and throw. Messages without ScanLoginState get only the base
     * handling.
     */
    override fun receiveMessage(bundle: Bundle) {
        super.receiveMessage(bundle)
        // 设置恢复数据
        if (::presenter.isInitialized && bundle.containsKey("ScanLoginState")) {
            restoreState(bundle)
        }
    }


    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        viewBinding = MAccountFragmentScanLoginBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val presenter = ScanLoginPresenter(this)
        presenter.start()
        this.presenter = presenter
        viewBinding.scanWebLoginTv.setOnClickListener(this)
        viewBinding.scanWebCancelLoginTv.setOnClickListener(this)
    }

    /**
     * 从参数设置当前状态
     * */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Without arguments, no state is applied, state stays null, and the main button does
        // nothing until a state arrives.
        val state = arguments ?: return
        restoreState(state)
    }

    /**
     * 处理点击事件
     * @param v View
     * */
    override fun onLazyClick(v: View) {
        when(v.id) {
            R.id.scanWebLoginTv -> {
                // In STATE_CONFIRM the main button confirms the login, and in STATE_VALID it asks
                // the host to scan again. In STATE_SCAN or a null state it is ignored.
                when(state) {
                    QRPAGEState.STATE_CONFIRM -> {
                        presenter.onConfirm()
                    }
                    QRPAGEState.STATE_VALID -> {
                        refreshQrCode()
                    }
                    else -> {}
                }
            }
            R.id.scanWebCancelLoginTv -> {
                activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * 关闭界面
     * */
    override fun finishPage() {
        activity?.finish()
    }

    /**
     * 获取Ui Context
     * @return Context?
     * */
    override fun getViewContext(): Context? = context

    /**
     * View 销毁触发
     * */
    override fun onDestroyView() {
        // Leaving while the page waits for confirmation tells the presenter to cancel before
        // onDestroy releases it.
        if (state == QRPAGEState.STATE_CONFIRM) {
            presenter.onCancel()
        }
        presenter.onDestroy()
        // Dismissing here keeps the loading dialog from staying on screen after the view is gone.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

}
