/*
 * Coroutine exception handler tied to one UploadModelDescFragment. When it is placed in a
 * coroutine context, uncaught failures from that coroutine come here, and the handler reports them
 * through that fragment's UI.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.lifecycleScope
import com.rentetia.model.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the failure message and closes the progress dialog when a coroutine fails.
 */
class CoroutineErrorHandler(private val fragment: UploadModelDescFragment)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
                context: CoroutineContext,
                exception: Throwable
        ) {
            // The failure can arrive on any thread, so the UI work is posted to the main
            // dispatcher. Using the fragment's lifecycleScope means this work is cancelled once
            // the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.Main) {
                    fragment.showToast(fragment.getString(R.string.e_model_create_text_fail))
                    // The dialog is nullable, so the safe call does nothing when no progress
                    // dialog is showing.
                    fragment.progressDialog?.dismiss()
                }
            }
        }
    }
