/*
 * Adapts a Kotlin function into a LiveData Observer whose equality and hash come from the wrapped
 * function. Two adapters around the same function therefore count as the same observer.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // Any Observer that is also a FunctionAdapter can match, because equality compares
            // only the function delegates.
            return if (other is Observer<*> && other is FunctionAdapter) {
                functionDelegate == other.functionDelegate
            } else false
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }
