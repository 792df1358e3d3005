/*
 * Shows the fragment's model texture toast, the message CopyFileAction uses when a picked file is
 * rejected.
 */
package com.rentetia.modulemodel.module.addgroup

import com.rentetia.modulemodel.R

import unnamed.CoroutineScopeProvider

class ShowToastAction(private val fragment: AddChildModelFragment) {
    suspend operator fun invoke(scope: CoroutineScopeProvider) {
        fragment.showToast(R.string.m_model_texture_toast)
    }
}
