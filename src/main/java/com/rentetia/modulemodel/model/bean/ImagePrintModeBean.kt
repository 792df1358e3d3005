/*
 * Pairs an integer task id with a file name. fileName has no default, so every caller must supply
 * it, and equality and hashing use both fields.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ImagePrintModeBean(
    var taskId: Int = 0,
    var fileName: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImagePrintModeBean) return false

        if (taskId != other.taskId) return false
        if (fileName != other.fileName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = taskId.hashCode()
        result = 31 * result + fileName.hashCode()
        return result
    }
}
