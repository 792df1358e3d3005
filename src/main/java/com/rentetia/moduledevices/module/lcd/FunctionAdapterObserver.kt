/*
 * Adapts a Kotlin function to a LiveData Observer, passing each emitted value straight to that
 * function.
 */
package com.rentetia.moduledevices.module.lcd

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionAdapterObserver<T>(private val function:(T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value:T) {
        function(value)
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other:Any?):Boolean {
        // Two adapters are equal when they wrap the same function, whatever wrapper instance holds
        // it.
        if(other is Observer<*>&&other is FunctionAdapter)return functionDelegate==(other as FunctionAdapter).functionDelegate
        return false
    }
    override fun hashCode():Int = functionDelegate.hashCode()
}
