package com.rentetia.moduledevices.module.print

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 类名：FunctionObserver.kt
 * 类功能描述：将函数适配为 LiveData 的 Observer
 */
class FunctionObserver<T>(private val function :(T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Matches any adapter observer wrapping the same function, so a new wrapper equals an earlier
     * one.
     */
    override fun equals(other: Any?): Boolean {
        return if ((other is Observer<*>)&&(other is FunctionAdapter)){
            getFunctionDelegate() == other.getFunctionDelegate()
        }else{
            false
        }
    }

    /**
     * Hashes the function alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    // liveData 数据变化时执行 function
    override fun onChanged(value: T) {
        function(value)
    }

}
