/*
 * Wraps a lambda as an Observer and passes each changed value to it.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.lifecycle.Observer

/**
 * 函数实现的[Observer]
 **/
class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality follows the wrapped function, so two wrappers of the same lambda instance count as
     * one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
