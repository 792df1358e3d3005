/*
 * Tracks one model upload's file, storage key, progress and state. Identity is the id alone, so
 * two beans with the same id are equal whatever their progress or name.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class ModelUploadInfoBean(
    var id: Int? = null,
    var name: String = "",
    var thumbnail: String? = null,
    var fileSize: Long = 0L,
    var fileKey: String? = null,
    var bucket: String? = null,
    var progress: Float = 0f,
    var uploadState: Int = 0,
    var localPath: String? = null,
    var uploadTime: Long = 0,
    var fileMd5: String? = null,
    var uploadId: String? = null,
    var categoryId: Int = 0,
    var quickUpload: Boolean = false,
    var isChecked: Boolean = true,
    var newCategory: String = "",
) : Serializable {

    /**
     * This falls back to categoryId when newCategory is blank, so categoryId 7 with an empty
     * newCategory reads as "7". The setter writes only newCategory.
     */
    var category: String
        get() = newCategory.ifBlank { categoryId.toString() }
        set(value) {
            newCategory = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        other as ModelUploadInfoBean
        return id == other.id
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, the same as id 0, and equals still tells the two apart.
        return id ?: 0
    }

    override fun toString(): String {
        // This prints only the id, name and upload progress fields, leaving out paths, keys and
        // md5.
        return "ModelUploadInfoBean(id=$id, name='$name', progress=$progress, uploadState=$uploadState, uploadId=$uploadId)"
    }


}
