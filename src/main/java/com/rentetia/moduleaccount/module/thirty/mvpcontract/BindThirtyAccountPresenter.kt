/*
 * Binds a third-party login to the current account when a matching event arrives, and reports the
 * result to the view. onEvent filters for a BindAccountEvent that carries a token or a message
 * code and passes it to bindAccount. bindAccount shows loading, creates the repository on first
 * use and calls bindThirdAccount. On success it appends the bound type to the cached admin info's
 * bindLogin list. onDestroy clears the repository if one was created.
 */
package com.rentetia.moduleaccount.module.thirty.mvpcontract

import androidx.lifecycle.LifecycleOwner
import unnamed.AccountManager
import unnamed.AccountRepository
import com.rentetia.account.model.bean.BindAccountEvent
import com.rentetia.baselibrary.model.bean.ListItem
import unnamed.ResultCallback2 as ResultCallback
import com.rentetia.moduleaccount.R

class BindThirtyAccountPresenter(private val rootView: BindThirtyAccountContract.View): BindThirtyAccountContract.Presenter{

    /**
     * Created on the first bind request and reused for later ones, so it stays null if no event
     * ever qualifies.
     */
    private var bindModel: AccountRepository? = null

    override fun start() {
    }

    override fun onEvent(event: Any?) {
        // An event with both token and msgCode null is ignored, and no loading indicator is shown.
        if (event is BindAccountEvent && (event.token != null || event.msgCode != null)){
            bindAccount(event.type,event.token,event.msgCode)
        }
    }

    private fun bindAccount(type: Int, token: String?,msgCode: String?) {
        rootView.showLoading(false)
        if(bindModel == null){
            bindModel = AccountRepository()
        }
        bindModel?.bindThirdAccount(type,token,msgCode,object : ResultCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                // Only an explicit true counts as bound; false and null both take the failure
                // branch with the bundled bind-failure text.
                if (data == true){
                    // Record the newly bound login type in the cached account info
                    val base = AccountManager.getAdminInfo()?.base
                    // With no cached admin info, the bind still reports success but nothing local
                    // is updated.
                    if (base != null) {
                        if (base.bindLogin == null) {
                            // The list is created on demand so the first bound type can be
                            // recorded; a type that is already present is added again.
                            base.bindLogin = ArrayList()
                        }
                        base.bindLogin?.add(type)
                    }
                    getRootView().onRequestSuccess(0, 1, false, false)
                }else{
                    getRootView().onRequestFail(0, getRootView().getViewContext()!!.getString(R.string.m_account_tips_bind_account_fail),false)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // Prefers the server message and falls back to the bundled bind-failure string
                // when msg is null.
                rootView.onRequestFail(0, msg ?: getRootView().getViewContext()!!.getString(R.string.m_account_tips_bind_account_fail),false)
            }

        })
    }

    override fun refresh() {

    }

    override fun loadMore() {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        bindModel?.clear()
    }

    override fun getDataList(): List<ListItem> {
        return ArrayList()
    }

    fun getRootView(): BindThirtyAccountContract.View{
        return rootView
    }
}
