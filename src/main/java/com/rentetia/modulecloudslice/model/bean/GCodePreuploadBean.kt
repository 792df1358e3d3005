/*
 * Holds a G-code pre-upload's upload id, numeric state, progress value and any exception. It
 * overrides equality, hashing and the string form by hand, and the string form prints only the
 * exception's message.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class GCodePreuploadBean(
    var uploadId: String? = null,
    var state: Int = 0,
    var progress: Float = 0f,
    var ex: Exception? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GCodePreuploadBean) return false

        if (uploadId != other.uploadId) return false
        if (state != other.state) return false
        // Uses Float.compare rules, so NaN equals NaN and 0.0 differs from -0.0, which stays
        // consistent with the bit-based Float hashCode below.
        if (progress.compareTo(other.progress) != 0) return false
        if (ex != other.ex) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id or null exception adds 0 to the 31-multiplier chain.
        var result = uploadId?.hashCode() ?: 0
        result = 31 * result + state.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + (ex?.hashCode() ?: 0)
        return result
    }

    // Prints only the exception message instead of the whole exception
    override fun toString(): String {
        return "GCodePreuploadBean(uploadId=$uploadId, state=$state, progress=$progress, ex=${ex?.message})"
    }
}
