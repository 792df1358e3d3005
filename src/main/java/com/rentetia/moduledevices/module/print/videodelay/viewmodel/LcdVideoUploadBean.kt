/*
 * Wraps a single integer code in a Serializable bean.
 */
package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import java.io.Serializable

data class LcdVideoUploadBean(
    var code: Int = 0
) : Serializable
