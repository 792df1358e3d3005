/*
 * Last screen of account cancellation. On lazy load it fetches the cancel time from
 * CancelAccountRepository and shows it as a formatted tip, or hides the tip views when no time
 * comes back. The confirm button sends the cancel request while a loading dialog is shown. As soon
 * as the view is ready, the hosting activity's result is set to RESULT_OK. Between onViewReady and
 * onDestroyView the fragment listens on EventBus and finishes the activity on a logout event.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.moduleaccount.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.CancelAccountRepository
import org.greenrobot.eventbus.EventBus
import unnamed.LoadingDialog
import unnamed.MAccountActivityCancelSuccessBinding
import org.greenrobot.eventbus.Subscribe
import unnamed.ResultCallback2 as ResultCallback
import unnamed.TimeFormatter
import unnamed.ViewClickUtils

class CancelSuccessFragment : BaseFragment() {
    lateinit var viewBinding: MAccountActivityCancelSuccessBinding

    private var loadingDialog: LoadingDialog? = null
    /**
     * Each fragment instance owns its own repository, and both the time request and the cancel
     * request go through it.
     */
    private val presenter = CancelAccountRepository()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MAccountActivityCancelSuccessBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_cancel_success
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadCancelTime()
    }

    fun loadCancelTime() {
        presenter.getCancelTime(object : ResultCallback<Long?> {
            override fun onSuccess(data: Long?) {
                if (data != null) {
                    // The date pattern comes from resources. The formatted time then fills the
                    // placeholder of the tip string through String.format.
                    val formatter = getString(BaseR.string.formatter_yyMMdd2)
                    val time = TimeFormatter.format(formatter, data)
                    val tip = getString(R.string.m_account_cancel_suc_time_tip).format(time)
                    setTipText(tip)
                } else {
                    // A null time is handled like a failed request. Both paths end in
                    // setTipText(""), which hides the tip views.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, errorMsg: String?, e: Throwable?) {
                setTipText("")
            }
        })
    }

    override fun onViewReady(v: View) {
        super.onViewReady(v)
        // This is set before any user action, so the caller already sees RESULT_OK even if the
        // user leaves without confirming.
        activity?.setResult(Activity.RESULT_OK)
        // Paired with the unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this)
        ViewClickUtils.setSingleClickListener(viewBinding.confirmTv) { onBackClicked(it) }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        dismissDialog()
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because the handler touches the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN_OUT -> activity?.finish()
            else -> {}
        }
    }

    fun setTipText(tip : String) {
        with(viewBinding) {
            // An empty tip is the signal to hide the tip text, its title and its icon together;
            // any other text shows all three.
            if (tip.isNotEmpty()) {
                timeTipTv.text = tip
                with(timeTipTv) {
                    visibility = View.VISIBLE
                }
                with(timeTipTitleView) {
                    visibility = View.VISIBLE
                }
                with(timeTipIconView) {
                    visibility = View.VISIBLE
                }
            } else {
                with(timeTipTv) {
                    visibility = View.GONE
                }
                with(timeTipTitleView) {
                    visibility = View.GONE
                }
                with(timeTipIconView) {
                    visibility = View.GONE
                }
            }
        }
    }

    fun requestCancelAccount() {
        showDialog()
        presenter.cancelAccount(object : ResultCallback<String?> {
            override fun onSuccess(message: String?) {
                dismissDialog()
                // A successful call with a non-empty message also shows the text_ban_cancel toast.
                // The activity finishes either way.
                if (!message.isNullOrEmpty()) {
                    showToast(BaseR.string.text_ban_cancel)
                }
                activity?.finish()
            }

            override fun onError(code: Int, errorMsg: String?, e: Throwable?) {
                dismissDialog()
                // Falls back to the parse-error resource when errorMsg is null. The activity is
                // not finished on error.
                showToast(errorMsg ?: BaseR.string.error_text_parse_data)
            }
        })
    }

    private fun showDialog() {
        // The dialog is built once and reused. Touching outside it does not dismiss it.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(requireActivity()).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissDialog() {
        // Does nothing when no dialog was created, so onDestroyView can call it unconditionally.
        loadingDialog?.dismiss()
    }

    private val onBackClicked: (AppCompatTextView) -> Unit = {
        requestCancelAccount()
    }
}
