/*
 * Holds two RxJava subscriptions for the account-safety view and disposes them when the lifecycle
 * owner is destroyed.
 */
package com.rentetia.moduleaccount.module.safe.mvpcontract

import unnamed.AccountSafeContract
import io.reactivex.disposables.Disposable
import androidx.lifecycle.LifecycleOwner

class AccountSafePresenter constructor(
    private val view: AccountSafeContract.View
):AccountSafeContract.Presenter{

    private var subscription: Disposable? = null
    private var timerSubscription: Disposable? = null

    /**
     * Null-safe disposal, so destroying the owner works even if neither subscription was ever set.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        subscription?.dispose()
        timerSubscription?.dispose()
    }

    override fun start() {

    }
}
