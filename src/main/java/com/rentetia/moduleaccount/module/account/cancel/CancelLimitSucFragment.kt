/*
 * Screen fragment for the cancel-limit flow. A single click on its action text asks a
 * CancelAccountHelper, built on first use, to check cancel limits. The helper then drives one of
 * three callbacks: opening the cancel-success screen inside CommonActivity, asking the host to
 * refresh its data, or starting CancelCheckActivity for a result. Returned results, whether direct
 * or forwarded as a bundle, go to the helper first. Only results it does not handle fall through
 * to this fragment.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.helper.CancelAccountHelper
import unnamed.MAccountFragmentCancleLimitSucBinding
import unnamed.ViewClickUtils

class CancelLimitSucFragment : BaseFragment() {
    lateinit var viewBinding: MAccountFragmentCancleLimitSucBinding

    /**
     * Stays null until the first click goes through getCancelHelper; after that the same instance
     * and callback are reused.
     */
    private var cancelHelper: CancelAccountHelper? = null

    private val onCancelClicked: (AppCompatTextView) -> Unit = {
        getCancelHelper()?.checkCancelLimit()
    }

    /**
     * Creates the helper lazily with the LIMIT_SUC form type and a callback bound to this
     * fragment, so the helper can start screens and talk to the host.
     */
    private fun getCancelHelper(): CancelAccountHelper? {
        if (cancelHelper == null) {
            cancelHelper = CancelAccountHelper(this, CancelAccountHelper.FormType.LIMIT_SUC, object : CancelAccountHelper.Callback {
                override fun onAccountCancelled() {
                    // The success screen is started for a result with request code 11231. A later
                    // RESULT_OK returning here can therefore close this activity through
                    // onActivityResult.
                    CommonActivity.startFromFragment(this@CancelLimitSucFragment, resources.getString(BaseR.string.user_text_cancel_account),
                        CancelSuccessFragment::class.java,
                        null,
                        11231)
                }

                override fun openLimitPage() {
                    val bundle = Bundle()
                    // The bundle's only entry is refreshData=true. If host is null, nothing is
                    // sent.
                    bundle.putBoolean("refreshData", true)
                    host?.handleBundle(bundle)
                }

                override fun openCheckPage() {
                    // The check screen is started from this fragment, so its result arrives in
                    // onActivityResult below.
                    startActivityForResult(
                        Intent(
                            requireContext(),
                            CancelCheckActivity::class.java
                        ), 1231
                    )
                }
            })
        }
        return cancelHelper
    }

    override fun createContentView(inflater: LayoutInflater,container: ViewGroup?): View {
        viewBinding = MAccountFragmentCancleLimitSucBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    // Activity results forwarded as a bundle are handed to the helper
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("onActivityResult")) {
            var intent = Intent()
            intent.putExtras(bundle)
            cancelHelper?.handleActivityResult(bundle.getInt("requestCode"), bundle.getInt("resultCode"), intent)
        } else {
            super.receiveMessage(bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The `!= true` test treats a null helper and a false return alike, so in both cases the
        // fallback below runs.
        if (cancelHelper?.handleActivityResult(requestCode, resultCode, data) != true) {
            if (resultCode == Activity.RESULT_OK) {
                // The OK result is passed on to whoever started the hosting activity before that
                // activity closes.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_fragment_cancle_limit_suc
    }

    override fun onViewReady(v: View) {
        super.onViewReady(v)
        ViewClickUtils.setSingleClickListener(viewBinding.actionTv) { onCancelClicked(it) }
    }
}
