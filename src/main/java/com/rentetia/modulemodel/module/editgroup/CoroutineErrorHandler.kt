/*
 * Turns an uncaught coroutine exception into the fragment's failure toast and the closing of its
 * progress dialog. It is a context element keyed as CoroutineExceptionHandler, so it can be added
 * to a coroutine context. On an exception it starts ErrorNotifyCoroutine in the fragment's
 * lifecycleScope.
 */
package com.rentetia.modulemodel.module.editgroup

import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.CoroutineLauncher
import kotlinx.coroutines.Dispatchers

class CoroutineErrorHandler(private val fragment: EditModelDescFragment): AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler) ,CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // handleException is not a suspend function, so a new coroutine on the main dispatcher is
        // launched to call the suspending ErrorNotifyCoroutine.run.
        CoroutineLauncher.launch(fragment.lifecycleScope , Dispatchers.Main){
            ErrorNotifyCoroutine(fragment).run()
        }
    }
}
