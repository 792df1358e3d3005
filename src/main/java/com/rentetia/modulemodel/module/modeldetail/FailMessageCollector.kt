/*
 * Shows the message of a failed collect or like action as a toast on the detail activity and
 * ignores any other FailMessage.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.FailMessage
import kotlinx.coroutines.flow.FlowCollector

class FailMessageCollector(val activity: ModelDetailActivity) : FlowCollector<FailMessage> {

    override suspend fun emit(value: FailMessage) {
        handleFailMessage(value)
    }

    private fun handleFailMessage(value: FailMessage) {
        // Both handled branches act the same way, and only these two subtypes produce a toast.
        when (value) {
            is FailMessage.CollectActionFail -> {
                activity.showToast(value.msg)
            }
            is FailMessage.LikeActionFail -> {
                activity.showToast(value.msg)
            }

            else -> {}
        }
    }
}
