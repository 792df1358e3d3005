/*
 * Shows the model-creation failure toast, then dismisses the progress dialog if one is set; this
 * is the last step of the error path.
 */
package com.rentetia.modulemodel.module.editgroup

import com.rentetia.model.R

class ErrorToastCoroutine(private val fragment: EditModelDescFragment) {
    fun run(){
        fragment.showToast(fragment.getString(R.string.e_model_create_text_fail))
        fragment.gifProgressDialog?.dismiss()
    }
}
