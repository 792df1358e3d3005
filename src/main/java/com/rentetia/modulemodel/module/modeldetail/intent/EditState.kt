/*
 * Edit progress: idle, reset, or loading hidden with a message.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

sealed class EditState {
    object Idle : EditState()
    object Reset : EditState()
    data class HideLoading(val msg: Any?) : EditState()
}
