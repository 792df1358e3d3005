/*
 * Serializable event carrying a model upload count, zero by default.
 */
package com.rentetia.modulemodel.events

import java.io.Serializable

data class ModelUploadEvent(
    val count: Int = 0
) : Serializable
