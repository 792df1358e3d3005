/*
 * Adapts a Kotlin function to a LiveData Observer and calls it with each emitted value; equals and
 * hashCode come from the wrapped function, so wrappers around equal function references count as
 * the same observer.
 */
package com.rentetia.moduleaccount.module.pay

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

class PayPwsSetObserver<T>(private val function:(t:T) -> Unit):Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()

    }
}
