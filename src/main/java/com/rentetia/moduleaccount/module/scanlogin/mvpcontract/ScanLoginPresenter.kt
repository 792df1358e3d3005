/*
 * Drives a QR scan-login screen: a scanned code is checked, and if it is in the confirm state the
 * bean is kept in prepareBean, the platform is shown and an expiry countdown starts. prepareBean
 * links the steps, because onConfirm and onCancel read its qrCode and state, and onConfirm
 * replaces it with the server's reply. An invalid code or a failed check schedules a view refresh
 * two seconds later. Both delayed jobs run in GlobalScope and stop only when a newer job of the
 * same kind replaces them or onDestroy runs.
 */
package com.rentetia.moduleaccount.module.scanlogin.mvpcontract

import com.rentetia.libuser.model.bean.QRState
import com.rentetia.libuser.model.bean.ScanPrepareBean
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.model.QRPAGEState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LoginRepository
import com.rentetia.libutils.Utils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ScanLoginContract

/**
 * 扫码登录 Presenter
 *
 * 1. onScanResult → LoginRepository.requestQrState(scene=1) 确认扫码码是否有效
 * 2. onConfirm → LoginRepository.requestQrState(scene=2) 确认授权登录
 * 3. onCancel → 确认状态下 LoginRepository.requestQrState(scene=3) 取消授权，不处理结果
 */
internal class ScanLoginPresenter(val view: ScanLoginContract.View) :
    ScanLoginContract.Presenter {

    /** 扫码登录 Repository */
    private var qrRepository: LoginRepository = LoginRepository()
    /** 当前扫码码详情（用于确认授权） */
    private var prepareBean: ScanPrepareBean? = null
    /** 倒计时 Job */
    private var expiryJob: Job? = null
    /** 延迟刷新 Job */
    private var refreshJob: Job? = null

    override fun start() {

    }

    /**
     * 扫码结果回调
     * 1. 显示加载
     * 2. 调接口 scene=1 确认扫码码是否有效
     * 3. 有效 → 显示确认状态（获取平台信息）
     * 4. 失效 → 提示并延迟刷新
     */
    override fun onScanResult(qrCode: String) {
        view.showLoading()
        qrRepository.requestQrState(qrCode, 1, object : ResultCallback<ScanPrepareBean?> {
            override fun onSuccess(bean: ScanPrepareBean?) {
                view.hideLoading()
                if (bean != null && bean.state == QRState.STATE_CONFIRM.v) {
                    // 扫码码有效，显示确认状态
                    bean.qrCode = qrCode
                    showConfirmState(bean)
                } else {
                    // 扫码码失效
                    view.showToast(R.string.m_scan_qrcode_valid)
                    startRefreshTimer()
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                view.hideLoading()
                // A server message is shown when present, otherwise the generic connection-error
                // string resource.
                view.showToast(msg ?: R.string.error_text_connect)
                startRefreshTimer()
            }
        })
    }

    /**
     * 确认授权
     * 1. 显示加载
     * 2. 调接口 scene=2 确认授权登录
     * 3. 登录成功 → Toast + 关闭页面，其他状态 → 切换为失效状态
     * 4. 失败 → Toast
     */
    override fun onConfirm() {
        // Does nothing unless onScanResult has reached the confirm state and stored a bean.
        val bean = prepareBean ?: return
        view.showLoading()
        qrRepository.requestQrState(bean.qrCode, 2, object : ResultCallback<ScanPrepareBean?> {
            override fun onSuccess(bean: ScanPrepareBean?) {
                view.hideLoading()
                if (bean != null) {
                    // The inner bean shadows the outer one; the old qrCode is copied onto the
                    // reply so later calls still have it.
                    prepareBean?.let { bean.qrCode = it.qrCode }
                    // Replacing the bean means onCancel sees the new state, so after a successful
                    // login it sends no scene 3 request.
                    prepareBean = bean
                    if (bean.state == QRState.STATE_SUCCESS.v) {
                        view.showToast(R.string.m_account_login_success_text)
                        view.finishPage()
                    } else {
                        //未预期的登录结果，切换为失效状态
                        view.showState(QRPAGEState.STATE_VALID)
                    }
                } else {
                    view.showToast(R.string.m_account_login_failed_text)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                view.hideLoading()
                view.showToast(msg ?: R.string.m_account_login_failed_text)
            }
        })
    }

    /**
     * 取消授权
     * 仅在确认状态下调接口 scene=3，不处理结果
     */
    override fun onCancel() {
        prepareBean?.let { bean ->
            if (bean.state == QRState.STATE_CONFIRM.v) {
                // The callback is null, so the result and any error are ignored.
                LoginRepository().requestQrState(bean.qrCode, 3, null)
            }
        }
    }

    private fun showConfirmState(bean: ScanPrepareBean) {
        this.prepareBean = bean
        view.showState(QRPAGEState.STATE_CONFIRM)
        // The server's platform text is used when non-empty; otherwise a template is filled with
        // the app name.
        val platform = bean.platformStr.ifEmpty {
            String.format(Utils.getApp().getString(R.string.m_account_scan_login_platform_confirm), view.getViewContext()?.getString(R.string.app_name))
        }
        view.showPlatform(platform)
        // 启动倒计时
        startExpiryCountdown(bean)
    }

    /**
     * 启动过期倒计时（基于 nowTime 和 expireTime 的差值）
     */
    private fun startExpiryCountdown(bean: ScanPrepareBean) {
        // Both times are seconds as strings. Unparsable values become 0. For example, expireTime
        // 1700 and nowTime 1640 give 60 seconds, which is 60000 ms.
        val expireTime = bean.expireTime.toLongOrNull() ?: 0L
        val nowTime = bean.nowTime.toLongOrNull() ?: 0L
        val remainMs = (expireTime - nowTime) * 1000 // 秒转毫秒

        if (remainMs > 0) {
            expiryJob?.cancel()

            // 倒计时结束后切换为失效状态
            expiryJob = GlobalScope.launch(Dispatchers.IO){
                delay(remainMs)
                withContext(Dispatchers.Main) {
                    view.showState(QRPAGEState.STATE_VALID)
                }
            }
        } else {
            // 已经过期
            view.showState(QRPAGEState.STATE_VALID)
        }
    }

    /**
     * 请求刷新二维码
     */
    private fun startRefreshTimer() {
        // Cancelling first means repeated failures lead to a single refresh, two seconds after the
        // last one.
        refreshJob?.cancel()
        refreshJob = GlobalScope.launch(Dispatchers.IO) {
            // 延迟刷新
            delay(2000L)
            withContext(Dispatchers.Main){
                view.refreshQrCode()
            }
        }
    }

    /**
     * Cancelling both jobs stops pending view calls after the screen is gone; the repository is
     * then released.
     */
    override fun onDestroy() {
        expiryJob?.cancel()
        refreshJob?.cancel()
        qrRepository.release()
    }
}
