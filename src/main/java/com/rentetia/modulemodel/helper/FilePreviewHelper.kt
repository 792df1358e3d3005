/*
 * Turns a model id into a download URL and reports the result through caller lambdas, showing a
 * loading dialog while requests run. Purchase-checked calls go through fetchWithPurchaseCheck,
 * which fetches file info and then falls through to fetchSignedUrl when the model may be
 * downloaded. fetchSignedUrl requests a signed URL only when fileKey is blank; otherwise it
 * returns downloadUrl directly. Failures go to the shoToast and checkChange hooks. On lifecycle
 * destroy, the dialog is dismissed and the repository's disposables are cleared.
 */
package com.rentetia.modulemodel.helper

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.iservice.PreviewHelperAction
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelFileTinyInfo
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.LoadingDialog
import unnamed.ResultCallback2

/**
 * When built with no arguments, context stays null until attachToLifecycle is called, and until
 * then showDialog displays nothing.
 */
class FilePreviewHelper() : DefaultLifecycleObserver,
    PreviewHelperAction {
    override fun onDestroy(owner: LifecycleOwner) {
        dismissDialog()
        presenter.clearDisposables()
    }

    /**
     * Wraps its own CompositeDisposable, which onDestroy clears.
     */
    private val presenter = GroupModelRepository(CompositeDisposable())
    private var dialog: LoadingDialog? = null
    private var context: Context? = null
    /**
     * Called with the model id and error code each time a purchase check fails: 1000005 for an
     * unpurchased paid model and 0 for missing file info.
     */
    var checkChange: ((modelId: String, status: Int) -> Unit)? = null
    /**
     * Receives either a String message or an Int string resource id, so the receiver must handle
     * both.
     */
    var shoToast: ((Any?) -> Unit)? = null

    constructor(context: Context, lifecycle: Lifecycle) : this() {
        this.context = context
        lifecycle.addObserver(this)
    }

    override fun attachToLifecycle(context: Context, lifecycle: Lifecycle) {
        this.context = context
        lifecycle.addObserver(this)
    }

    override fun showToast(shoToast: (Any?) -> Unit) {
        this.shoToast = shoToast
    }

    override fun checkModelDownload(
        modelId: String, fileKey: String, downloadUrl: String,
        checkState: Boolean, checkSuc: ((String) -> Unit)?, purBack: (() -> Unit)?
    ) {
        // With checkState, the dialog is shown inside fetchWithPurchaseCheck; otherwise it is
        // shown here, because fetchSignedUrl only dismisses it.
        if (checkState) {
            fetchWithPurchaseCheck(modelId, fileKey, downloadUrl, checkSuc, purBack)
        } else {
            showDialog()
            fetchSignedUrl(modelId, fileKey, downloadUrl, checkSuc)
        }
    }

    override fun prepareDownLoadUrl(
        modelId: String, fileKey: String,
        downloadUrl: String, checkState: Boolean,
        checkSuc: ((String) -> Unit)?
    ) {
        if (checkState) {
            fetchWithPurchaseCheck(modelId, fileKey, downloadUrl, checkSuc)
        } else {
            showDialog()
            fetchSignedUrl(modelId, fileKey, downloadUrl, checkSuc)
        }
    }

    override fun purchaseModel(
        modelId: String, fileKey: String, orderId: String,
        downloadUrl: String, checkSuc: ((String) -> Unit)?,
        purBack: (() -> Unit)?
    ) {
        // A non-blank fileKey uses downloadUrl as is, with no request and no dialog.
        if (fileKey.isBlank()) {
            showDialog()
            presenter.getOrderModeDown(modelId, orderId, object : ResultCallback2<ModeDownBean?> {
                override fun onError(
                    err_code: Int, err_msg: String?, throwable: Throwable?,
                ) {
                    dismissDialog()
                    shoToast?.invoke(err_msg)
                    // Every error shows a toast, but purBack runs only for code 1000005.
                    if (err_code == 1000005) {
                        purBack?.invoke()
                    }
                }

                override fun onSuccess(bean: ModeDownBean?) {
                    dismissDialog()
                    if (bean != null) {
                        checkSuc?.invoke(bean.signUrl)
                    } else {
                        // A null bean becomes error code 0 with an empty message, so the toast
                        // receives "".
                        onError(0, "", null)
                    }
                }

            })
        } else {
            checkSuc?.invoke(downloadUrl)
        }
    }

    fun fetchSignedUrl(
        modelId: String, fileKey: String,
        downloadUrl: String, checkSuc: ((String) -> Unit)?,
    ) {
        if (fileKey.isBlank()) {
            presenter.getModeDownById(modelId, object : ResultCallback2<ModeDownBean?> {
                override fun onError(
                    err_code: Int, err_msg: String?, throwable: Throwable?,
                ) {
                    dismissDialog()
                    shoToast?.invoke(err_msg)
                }

                override fun onSuccess(bean: ModeDownBean?) {
                    dismissDialog()
                    if (bean != null) {
                        checkSuc?.invoke(bean.signUrl)
                    } else {
                        onError(0, "", null)
                    }
                }

            })
        } else {
            // Dismisses any dialog the caller showed, even though no request was made.
            dismissDialog()
            checkSuc?.invoke(downloadUrl)
        }
    }

    fun fetchWithPurchaseCheck(
        modelId: String, fileKey: String, downloadUrl: String,
        checkSuc: ((String) -> Unit)?, purBack: (() -> Unit)? = null,
    ) {
        showDialog()
        presenter.fetchModelFileInfo(modelId, object :
            ResultCallback2<ModelFileTinyInfo?> {
            override fun onError(errCode: Int, err_msg: String?, throwable: Throwable?) {
                dismissDialog()
                checkChange?.invoke(modelId, errCode)
                val tip: Any = when {
                    // Example: errCode 1000005 toasts the purchase-before-slice resource, errCode
                    // 0 with a blank message toasts load_data_failed_text, and any other errCode
                    // toasts err_msg as given.
                    errCode == 1000005 -> R.string.m_model_purchase_before_slice
                    err_msg.isNullOrBlank() -> com.rentetia.baselibrary.R.string.load_data_failed_text
                    else -> err_msg
                }
                shoToast?.invoke(tip)
            }

            override fun onSuccess(bean: ModelFileTinyInfo?) {
                val simpleModelInfo = bean?.item
                if (simpleModelInfo != null) {
                    // The VIP bypass needs both the response's isVip flag and LoginConstant.isVip
                    // to be true.
                    val vip = bean?.isVip == true && LoginConstant.isVip
                    if (simpleModelInfo.isPay && !simpleModelInfo.isPurchased && !vip) {
                        purBack?.invoke()
                        // purBack runs first; then this error path calls checkChange with 1000005
                        // and toasts the purchase resource.
                        onError(1000005, "", null)
                    } else {
                        // The dialog stays open here, and fetchSignedUrl dismisses it when it
                        // finishes.
                        fetchSignedUrl(modelId, fileKey, downloadUrl, checkSuc)
                    }
                } else {
                    onError(0, "", null)
                }
            }
        })
    }

    private fun showDialog() {
        // The dialog is created once and reused; while context is null, nothing is shown.
        if (dialog == null && context != null) {
            dialog = LoadingDialog(context!!, 0).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        dialog?.show()
    }

    private fun dismissDialog() {
        // Does nothing if no dialog has been created yet.
        dialog?.dismiss()
    }
}
