/*
 * Turns edit states into activity feedback: HideLoading hides the loading indicator and then shows
 * its message as a toast, while Reset shows the loading indicator.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import kotlinx.coroutines.flow.FlowCollector

class EditStateCollector(
    val activity: ModelDetailActivity
) : FlowCollector<EditState> {

    override suspend fun emit(value: EditState) {
        handleEditState(value)
    }

    private fun handleEditState(value: EditState) {
        // Any other EditState is ignored, so a new subtype has no effect here until it gets its
        // own branch.
        when (value) {
            is EditState.HideLoading -> {
                activity.hideLoading()
                activity.showToast(value.msg)
            }

            is EditState.Reset -> {
                activity.showLoading()
            }

            else -> Unit
        }
    }
}
