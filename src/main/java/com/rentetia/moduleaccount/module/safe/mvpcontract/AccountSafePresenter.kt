package com.rentetia.moduleaccount.module.safe.mvpcontract

import unnamed.AccountSafeContract
import unnamed.hyx
import unnamed.pr

class AccountSafePresenter constructor(
    private val view: AccountSafeContract.View
):AccountSafeContract.Presenter{

    private var subscription: hyx? = null
    private var timerSubscription: hyx? = null

    /**
     * Disposes both subscriptions when the owner is destroyed; either may still be null.
     */
    override fun onDestroy(owner: pr) {
        subscription?.dispose()
        timerSubscription?.dispose()
    }

    override fun start() {

    }
}
