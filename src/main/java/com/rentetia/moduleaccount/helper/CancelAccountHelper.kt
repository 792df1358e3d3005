package com.rentetia.moduleaccount.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.rentetia.account.model.CancelLimitBean
import com.rentetia.baselibrary.R
import unnamed.LoadingDialog
import unnamed.LoginRepository
import unnamed.ResultCallback2
import unnamed.ToastUtils

/**
 * The step after the user asks to delete the account: asks the server what still stands in the
 * way (groups, orders...). With nothing left the code check page opens, otherwise the limit list;
 * a code check that comes back RESULT_OK means the account is deleted.
 */
class CancelAccountHelper private constructor(
    private val contextOf: () -> Context?,
    val formType: FormType,
    private val callback: Callback
) {
    constructor(activity: Activity, formType: FormType, callback: Callback) : this({ activity }, formType, callback)

    constructor(fragment: Fragment, formType: FormType, callback: Callback) : this({ fragment.context }, formType, callback)

    /** Where the deletion was asked from: the account security page, or the limit page once its limits are met. */
    enum class FormType {
        SECURITY,
        LIMIT_SUC
    }

    interface Callback {
        fun onAccountCancelled()

        /** Limits remain: show them. */
        fun openLimitPage()

        /** No limit remains: confirm the deletion with a code. */
        fun openCheckPage()
    }

    private val repository = LoginRepository()
    private var loadingDialog: LoadingDialog? = null
    private var checkPageOpened = false

    fun checkCancelLimit() {
        val context = contextOf() ?: return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context).apply { setCanceledOnTouchOutside(false) }
        }
        loadingDialog?.show()
        repository.request(repository.service.getCancelLimit(repository.body()), object : ResultCallback2<CancelLimitBean> {
            override fun onSuccess(result: CancelLimitBean?) {
                loadingDialog?.dismiss()
                if (result?.list.isNullOrEmpty()) {
                    checkPageOpened = true
                    callback.openCheckPage()
                } else {
                    callback.openLimitPage()
                }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                loadingDialog?.dismiss()
                ToastUtils.showToast(if (errorInfo.isNullOrEmpty()) R.string.text_fail else errorInfo)
            }
        }) { it }
    }

    /** True when the result was the success of the code check it opened (request 1231), which it handles. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == REQUEST_CHECK && resultCode == Activity.RESULT_OK && checkPageOpened) {
            callback.onAccountCancelled()
            return true
        }
        return false
    }

    companion object {
        const val REQUEST_CHECK = 1231
    }
}
