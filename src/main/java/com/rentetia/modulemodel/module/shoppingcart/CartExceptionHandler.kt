/*
 * Acts as a coroutine exception handler that ignores every uncaught exception, so a coroutine
 * launched with it fails silently.
 */
package com.rentetia.modulemodel.module.shoppingcart

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CartExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // 异常不做处理
    }
}
