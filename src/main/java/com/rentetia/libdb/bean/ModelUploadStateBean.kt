package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * Equality and hashing include ex, which exceptions compare by identity.
 */
data class ModelUploadStateBean(var uploadId: String? = null, var state: Int = 0, var progress: Float = 0F, var ex: Exception? = null) : Serializable {

    // The exception is shown by its message only
    override fun toString(): String =
        "ModelUploadStateBean(uploadId=$uploadId, state=$state, progress=$progress, ex=${ex?.message})"
}
