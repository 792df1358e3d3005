/*
 * Failure to report: none, or a collect or like failure with a message.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

sealed class FailMessage{
    object NoFailure : FailMessage()
    data class CollectActionFail(val msg: Any?) : FailMessage()
    data class LikeActionFail(val msg: Any?) : FailMessage()

}
