/*
 * Lists third-party login platforms, shows whether each one is bound to the signed-in account, and
 * lets the user bind or unbind it. The adapter's rows come from the ThirdLoginManager platform
 * list, and each row's status is read from the cached user info's bindLogin through
 * BindStatusChecker. Tapping an unbound row starts authorization; the manager's onResult callback
 * then hands the result to the presenter. Tapping a bound row goes through a confirmation dialog
 * before unbinding. The presenter reports back through the ThirtyBindView methods, and both
 * loaders store one shared dialog through getLoadingDialog and setLoadingDialog.
 */
package com.rentetia.moduleaccount.module.thirty

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.bind.BindAccountFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.BindStatusChecker
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DataCenter
import unnamed.DataChangeListener
import unnamed.FragmentDefaults
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ThirdLoginManager
import unnamed.ThirtyBindPresenter
import unnamed.ThirtyBindPresenterImpl
import unnamed.ThirtyBindView
import unnamed.ThirtyLoginCallback
import unnamed.BasePresenter

class BindThirtyAccountFragment : BaseCommonListFragment(), ThirtyBindView {
    /**
     * Assigned in onCreate through setPresenter. Any read before then, including from the manager
     * callback or getPresenter, throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ThirtyBindPresenter

    /**
     * Both dialogs are built on first use, reused after that, and dismissed in onDestroy.
     */
    private var onlyOneDialog: CommonDialog? = null
    private var unbindDialog: CommonDialog? = null

    private var thirdLoginManager: ThirdLoginManager? = null
    /**
     * Builds the manager on first access with requireActivity(), so the fragment must be attached
     * at that point; createAdapter is normally the first caller. onDestroy clears the backing
     * field, so a later access would build a fresh manager.
     */
    private val thirdPartyHelper: ThirdLoginManager?
        get() {
            if (thirdLoginManager == null) {
                thirdLoginManager =
                    ThirdLoginManager(requireActivity(), object : ThirtyLoginCallback {
                        override fun onStart() {
                            showLoadingDialog()
                        }

                        // The loader shown in onStart stays up while the presenter binds and is
                        // dismissed by onDataLoaded or onRequestError; if the user is no longer
                        // logged in, only the loader is closed.
                        override fun onResult(result: Any?) {
                            if (LoginChecker.isLoginAvailable()) {
                                LogUtils.e("Login_third_step_8_success")
                                presenter.bindThirdAccount(result)
                            } else {
                                dismissLoadingDialog()
                            }
                        }
                    })
            }
            return thirdLoginManager
        }

    /**
     * The listener object is created once and reused, and it is added under the current user id.
     * When there is no token or userId, nothing is registered.
     */
    private fun registerLoginListener() {
        if (dataChangeListener == null) {
            dataChangeListener = object : DataChangeListener<Boolean> {
                override fun onChanged(result: Boolean?) {
                    // Only an explicit true redraws the list; null and false are ignored.
                    if (result == true) {
                        recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        LoginConstant.getLoginTokenInfo()?.userId?.let {
            DataCenter.BIND_ACCOUNT.addObserver(dataChangeListener, it)
        }
    }

    /**
     * On its right button, domestic builds open BindAccountFragment with the phone title and
     * bindType 1, and other builds use the email title and bindType 2.
     */
    fun showOnlyOneDialog() {
        if (onlyOneDialog == null) {
            onlyOneDialog = CommonDialog(requireContext(),
                getString(R.string.m_account_only_one_thirty_unbind_tip),
                getString(R.string.m_account_unbind_account), getString(com.rentetia.ui.R.string.cancel_text),
                null, getString(R.string.m_account_binding),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    CommonActivity.startFromFragment(
                        this@BindThirtyAccountFragment, if (AppConfig.isDomestic) R.string.m_account_title_bind_phone_2 else R.string.m_account_title_bind_email,
                        BindAccountFragment::class.java,
                        bundleOf("bindType" to (if (AppConfig.isDomestic) 1 else 2))
                    )
                })
        }
        onlyOneDialog?.show()
    }

    /**
     * The dialog instance is reused, but its message and right action are reset on every call so
     * they carry the latest third and position. name is a string resource id that is formatted
     * into the tip.
     */
    fun showUnbindDialog(third: Int, position: Int, name: Int) {
        if (unbindDialog == null) {
            unbindDialog = CommonDialog(
                requireContext(), "", null, getString(com.rentetia.ui.R.string.cancel_text), null,
                getString(com.rentetia.baselibrary.R.string.sure_text), null
            )
        }
        unbindDialog?.run {
            val format = String.format(
                getString(R.string.m_account_unbinding_tip),
                getString(name)
            )
            setMessageContent(format)
        }

        unbindDialog?.setRightClickAction(DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            unbindAccount(third, position)
        })
        unbindDialog?.show()
    }

    fun onUnbindRequest(third: Int, position: Int, name: Int) {
        // When BindStatusChecker.isOnlyOneBound reports true for the cached user info, the
        // only-one dialog is shown instead of the confirmation.
        if (BindStatusChecker.isOnlyOneBound(LoginConstant.getUserInfo())) {
            showOnlyOneDialog()
        } else {
            showUnbindDialog(third, position, name)
        }
    }

    fun unbindAccount(third: Int, position: Int) {
        // Passing false removes any cancel listener, so backing out of the loader does not call
        // the manager's cancel while the unbind is running.
        showLoading(false)
        thirdPartyHelper?.unbind(third, callback = object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                dismissLoadingDialog()
                if (result == true) {
                    // Updates the cached bind info first so that the notifyItemChanged redraw
                    // reads the unbound state in convert.
                    BindStatusChecker.removeBound(
                        LoginConstant.getUserInfo()?.profileUserInfo?.base?.bindLogin, third
                    )
                    recyclerView.adapter?.notifyItemChanged(position)
                    // If the removed platform is the one used for the current login, the screen
                    // closes and the login flow opens in LAUNCH mode.
                    if (BindStatusChecker.isCurrentLoginType(LoginConstant.getLoginTokenInfo()?.type, third)) {
                        activity?.finish()
                        LoginChecker.openLogin(context!!, LoginOpenModeEnum.LAUNCH)
                    }
                } else {
                    showToast(com.rentetia.baselibrary.R.string.text_fail)
                }

            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                dismissLoadingDialog()
                // A null message falls back to the generic failure string resource.
                showToast(msg ?: com.rentetia.baselibrary.R.string.text_fail)
            }

        })
    }
    /**
     * All parameters are ignored: any load result closes the loader and redraws every row.
     */
    override fun onDataLoaded(state: Int, page: Int, refresh: Boolean, more: Boolean) {
        dismissLoadingDialog()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * BaseQuickAdapter is typed on BaseViewHolder, so an unchecked cast is needed to match the
     * base class's return type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val adapter = object : BaseQuickAdapter<SimpleInfoBean, BaseViewHolder>
            (R.layout.m_account_item_thirty_bind, thirdPartyHelper?.getPlatformList(1) ?: ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: SimpleInfoBean?) {
                item?.let {
                    helper.setImageResource(R.id.thirtyIconIv, it.icon)
                    helper.setText(R.id.thirtyNameTv, it.name)
                    // The id is turned into an Int through toString().toInt(), so a non-numeric id
                    // throws NumberFormatException here and in the click handler.
                    val bindStatus = BindStatusChecker.isBound(
                        LoginConstant.getUserInfo()?.profileUserInfo?.base?.bindLogin, it.id.toString().toInt()
                    )
                    helper.setText(
                        R.id.thirtyStatusTv,
                        getString(if (bindStatus) R.string.m_account_bound else R.string.m_account_unbound)
                    )
                    // The status text uses c00C651 for bound rows and textEmptyColor for unbound
                    // ones.
                    helper.setTextColor(
                        R.id.thirtyStatusTv, ContextCompat
                            .getColor(context!!, if (bindStatus) com.rentetia.ui.R.color.c00C651 else com.rentetia.ui.R.color.textEmptyColor)
                    )
                }
            }
        }

        // Bound state is read again at click time from the cached user info, so the choice between
        // unbinding and authorizing follows the latest cache.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is SimpleInfoBean) {
                val thirdInt = item.id.toString().toInt()
                val bindLogin = LoginConstant.getUserInfo()?.profileUserInfo?.base?.bindLogin
                val bindStatus = BindStatusChecker.isBound(bindLogin, thirdInt)
                if (bindStatus) {
                    onUnbindRequest(thirdInt, position, item.name)
                } else {
                    thirdPartyHelper?.authorize(thirdInt)
                }
            }
        }
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun isRefreshEnabled(): Boolean {
        return FragmentDefaults.isRefreshEnabled(this)
    }

    override fun getListPresenter(): BasePresenter<*> {
        return getPresenter()
    }

    /**
     * The cancel listener is cleared first so that the dialog no longer calls
     * thirdPartyHelper.cancel() through it.
     */
    override fun dismissLoadingDialog() {
        getLoadingDialog()?.setOnCancelListener(null)
        getLoadingDialog()?.dismiss()
    }

    /**
     * Creates the shared loader only once, from the activity, and shows it with zero delay. The
     * cancel listener set by showLoading is left as it is.
     */
    override fun showLoadingDialog() {
        if (getLoadingDialog() == null) {
            var loadingDialog = LoadingDialog(requireActivity())
            loadingDialog.setCancelable(true)
            loadingDialog.setCanceledOnTouchOutside(false)
            setLoadingDialog(loadingDialog)
        }
        if (getLoadingDialog()?.isShowing != true) {
            getLoadingDialog()?.setDelay(0)
            getLoadingDialog()?.show()
        }
    }

    /**
     * The error message is passed through RetrofitThrowable.resolveErrorMessage with the request
     * type before it is shown.
     */
    override fun onRequestError(reqType: Int, errorMsg: String, header: Boolean) {
        dismissLoadingDialog()
        showToast(RetrofitThrowable.resolveErrorMessage(reqType, errorMsg))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the backing field instead of thirdPartyHelper so that an activity result never
        // builds a new manager.
        thirdLoginManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shares the same loader as showLoadingDialog. With showDialog true, cancelling it aborts the
     * third-party flow through the manager; with false, cancelling only closes it.
     */
    override fun showLoading(showDialog: Boolean) {
        if (getLoadingDialog() == null) {
            var loadingDialog = LoadingDialog(requireContext())
            loadingDialog.setCancelable(true)
            loadingDialog.setCanceledOnTouchOutside(false)
            setLoadingDialog(loadingDialog)
        }
        if (showDialog) getLoadingDialog()?.setOnCancelListener {
            thirdPartyHelper?.cancel()
        } else getLoadingDialog()?.setOnCancelListener(null)
        if (getLoadingDialog()?.isShowing != true) getLoadingDialog()?.show()
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * setPresenter must run before getPresenter is passed to addLifecycleObserver, because
     * getPresenter reads the lateinit field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setPresenter(ThirtyBindPresenterImpl(this))
        addLifecycleObserver(getPresenter())
    }

    /**
     * Releases everything the fragment owns before the base class tears down. removeObserver is
     * called even if no listener was ever created.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        unbindDialog?.dismiss()
        onlyOneDialog?.dismiss()
        thirdLoginManager?.release()
        thirdLoginManager = null
        DataCenter.BIND_ACCOUNT.removeObserver(dataChangeListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delegates to the presenter, whose load result arrives in onDataLoaded or onRequestError.
     */
    override fun refreshData() {
        presenter.refresh()
    }


    /**
     * Delivered on the main thread because the fragment registers with EventBus in onCreate; only
     * LOGIN events are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                registerLoginListener()
            }
            else -> {
            }
        }
    }

    /**
     * Stays null until the first LOGIN event reaches registerLoginListener.
     */
    private var dataChangeListener: DataChangeListener<Boolean>? = null

    fun getPresenter(): ThirtyBindPresenter = presenter

    fun setPresenter(presenter: ThirtyBindPresenter) {
        this.presenter = presenter
    }
}
