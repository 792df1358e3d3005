/*
 * Reports a failed coroutine by posting callback(null) to the main thread through the given scope,
 * so callers waiting for a parsed directory still get an answer when parsing throws.
 */
package com.rentetia.m.group.helper

import com.rentetia.m.group.model.DirectoryInfoBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class ErrorHandler(
    private val scope: CoroutineScope,
    private val callback: (ArrayList<DirectoryInfoBean>?) -> Unit
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    /**
     * The context and the exception are ignored; every failure ends in the same null result.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CoroutineLauncher.launch(scope, Dispatchers.Main) {
            callback(null)
        }
    }
}
