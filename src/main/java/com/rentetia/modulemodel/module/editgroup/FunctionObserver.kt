/*
 * Wraps a one-argument lambda as a LiveData Observer and passes each changed value to that lambda.
 */
package com.rentetia.modulemodel.module.editgroup

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?,Unit>):Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Two observers are equal when both expose the same function delegate, so separate
        // wrappers around one lambda match when an observer is looked up or removed.
        return (other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        // Hashes the delegate so the hash stays consistent with equals.
        return getFunctionDelegate().hashCode()
    }
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

}
