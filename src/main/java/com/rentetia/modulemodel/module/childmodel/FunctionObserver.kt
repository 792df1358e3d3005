/*
 * Adapts a plain function into a LiveData observer that passes each value to it.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer that wraps the same function, so a fresh wrapper can match one already
     * registered; hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean {
        val isEqual: Boolean = other is Observer<*> && other is FunctionAdapter
        return if (isEqual) (this.functionDelegate == (other as FunctionAdapter).functionDelegate) else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        return this.function.invoke(value)
    }
}
