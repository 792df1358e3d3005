/*
 * Hosts the cancellation-limit flow in a single container, switching between a list fragment and a
 * success fragment. The presenter is created in initView and started in onAfterCreate. It then
 * calls showCancelLimitList or showCancelSuccess. List data is sent to the fragment as JSON, in
 * its arguments on first creation and through receiveMessage afterwards. Refresh requests arrive
 * at handleBundle as a bundle containing "refreshData", and activity results are repackaged into
 * bundles and sent through the same method.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.view.View
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentetia.account.model.CancelLimitItemBean
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.google.gson.Gson
import unnamed.CancelLimitPresenter
import unnamed.CancelLimitPresenterImpl
import unnamed.CancelLimitView
import unnamed.LoadingDialog

class CancelLimitActivity : BaseActivity(), CancelLimitView {

    /**
     * Assigned in initView so it is set before onAfterCreate starts it.
     */
    override lateinit var presenter: CancelLimitPresenter

    private fun initToolbar() {
        initTitleBar()
        // The non-null assertion throws if initTitleBar leaves no title bar.
        getTitleBar()!!.apply {
            setTitle(R.string.user_text_cancel_account)
            leftBackIv.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common2
    }

    override fun initView() {
        val limitPresenter = CancelLimitPresenterImpl(this)
        // The same instance is both the lifecycle observer and the presenter.
        addLifecycleObserver(limitPresenter)
        presenter = limitPresenter

        initToolbar()
    }

    override fun onAfterCreate() {
        presenter.start()
    }

    override fun handleBundle(bundle: Bundle) {
        // Only the presence of the key matters; its value is never read.
        if (bundle.containsKey("refreshData")) {
            presenter.refreshList()
        } else {
            super.handleBundle(bundle)
        }
    }

    override fun showLoading(cancelable: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }

    /**
     * Created lazily in showLoading and reused; onDestroy dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun showCancelLimitList(list: List<CancelLimitItemBean>) {
        // An existing list fragment is unhidden and sent the new list through receiveMessage, but
        // only if it is a BaseFragment. Otherwise a new fragment is created and reads the list
        // from its arguments in onCreate.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CANCEL_LIST)?.let {
            if (it.isHidden) {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
            if (it is BaseFragment) {
                val bundle = Bundle()
                bundle.putString(CancelLimitListFragment.KEY_REFRESH_LIST, Gson().toJson(list))
                it.receiveMessage(bundle)
            }
        } ?: run {
            val fragment = CancelLimitListFragment()
            val bundle = Bundle()
            bundle.putString(CancelLimitListFragment.KEY_REFRESH_LIST, Gson().toJson(list))
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, FRAGMENT_TAG_CANCEL_LIST)
                .commit()
        }
    }

    override fun showCancelSuccess() {
        // The list fragment is hidden first. The success fragment is added once and later only unhidden.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CANCEL_LIST)?.takeIf { !it.isHidden }?.let {
            supportFragmentManager.beginTransaction().hide(it).commit()
        }
        // Repeated success calls reuse the tagged fragment instead of stacking new ones.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CANCEL_SUC)?.let {
            if (it.isHidden) {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        } ?: run {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, CancelLimitSucFragment(), FRAGMENT_TAG_CANCEL_SUC)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts from the result extras, or an empty bundle when there is no data. It adds the
        // request code, the result code and this activity's hashCode. Unless the extras carry
        // "refreshData", handleBundle passes the bundle to the base implementation.
        val bundle = data?.extras ?: Bundle()
        bundle.putInt("requestCode", requestCode)
        bundle.putInt("resultCode", resultCode)
        bundle.putInt("hashCode", hashCode())
        handleBundle(bundle)

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFinish() {
        finish()

    }


    companion object {

        /**
         * Tags used to find the two fragments again in the fragment manager.
         */
        const val FRAGMENT_TAG_CANCEL_LIST = "LimitList"
        const val FRAGMENT_TAG_CANCEL_SUC = "LimitSuc"

    }

}
