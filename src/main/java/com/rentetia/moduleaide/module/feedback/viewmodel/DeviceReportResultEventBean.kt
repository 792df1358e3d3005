/*
 * Serializable result of a device report or feedback submission, carrying success, an optional
 * token, message and id; toString prints every field, the token included.
 */
package com.rentetia.moduleaide.module.feedback.viewmodel

import java.io.Serializable

data class DeviceReportResultEventBean(
    val isFeedback: Boolean,
    val success: Boolean,
    val jwtToken: String?,
    val msg: String? = null,
    val id: String? = null
): Serializable {

    override fun toString(): String {
        return "DeviceReportResultEventBean(isFeedback=$isFeedback, success=$success, jwtToken=$jwtToken, msg=$msg id=$id)"
    }
}
