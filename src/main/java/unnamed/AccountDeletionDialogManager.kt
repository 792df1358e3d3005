/*
 * Shows a centered, non-cancelable dialog whose message depends on isHome. The
 * text_continue_deletion button only dismisses it. The m_account_cancel_request button dismisses
 * it, shows a loading dialog and starts a request through deletionHelper with a
 * CancelRequestCallback. That callback hides the loading dialog; on success it also sets the
 * stored admin user's status to 1, saves the session and shows a toast. An observer on the
 * lifecycle owner cancels the helper and dismisses both dialogs on destroy.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import unnamed.ResultCallback2 as ResultCallback

class AccountDeletionDialogManager {

    companion object {
        fun show(activity: Activity, lifecycleOwner: LifecycleOwner, isHome: Boolean = false):
                MessageDialog2 {
            val manager = AccountDeletionDialogManager()
            // Each call builds a new manager, so every dialog gets its own loading dialog and
            // request helper.
            return manager.showAccountDeletionDialog(activity, lifecycleOwner, isHome)
        }

        /**
         * 使用 ComponentActivity 作为生命周期所有者
         */
        fun showFromComponent(activity: ComponentActivity, isHome: Boolean = false): MessageDialog2 {
            return show(activity, activity, isHome)
        }
    }

    /**
     * Loading dialog that stays null until the first request, then is created once and reused; the
     * local dialog in showAccountDeletionDialog shadows this field.
     */
    private var dialog: LoadingDialog? = null
    val deletionHelper = SimpleRequestPresenter()

    fun showAccountDeletionDialog(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        isHome: Boolean
    ): MessageDialog2 {
        val msg = activity.getString(
            if (isHome) R.string.text_home_ban else R.string.text_deletion_dialog_hint)
        val dialog = MessageDialog2(
            activity,
            msg,
            activity.getString(R.string.text_account_deletion),
            activity.getString(R.string.text_continue_deletion),
            { d, _ -> d.dismiss() },
            activity.getString(R.string.m_account_cancel_request),
            { d, _ ->
                d.dismiss()
                showLoading(activity)
                deletionHelper.fetchStatus(CancelRequestCallback(this, activity))
            })

        // 配置弹窗属性
        dialog.apply {
            setGravity(Gravity.CENTER)
            // Back presses and outside taps cannot close it; only the two buttons or the owner's
            // destruction do.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }

        // 设置生命周期监听
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                deletionHelper.cancel()
                // 关闭弹窗
                dialog.dismiss()
                // 关闭加载弹窗
                this@AccountDeletionDialogManager.dialog?.dismiss()
                // 移除观察者
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
        return dialog
    }

    /**
     * 取消申请的回调
     */
    private class CancelRequestCallback(
        private val manager: AccountDeletionDialogManager,
        private val activity: Activity
    ) : ResultCallback<Boolean> {

        override fun onSuccess(result: Boolean?) {
            // The result value is never read, so null or false also counts as success. If the
            // login info or its profile is null, the status update is skipped but the session is
            // still saved.
            manager.dismissDialog()
            val session = LoginSession
            val info = session.fetchAdminLoginInfo()
            info?.profileUserInfo?.status = 1
            session.saveAdminLoginWithToken()
            (activity as? BaseActivity)?.showToast(
                activity.getString(R.string.text_ban_cancel))
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            manager.dismissDialog()
        }
    }

    private fun showLoading(activity: Activity) {
        if (dialog == null) {
            dialog = LoadingDialog(activity).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }
}
