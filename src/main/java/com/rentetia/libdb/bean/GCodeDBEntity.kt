/*
 * Stores one G-code file's database record for uploading: local paths, owner, storage key and
 * bucket, upload state, progress, checksum and task ids. path and uploadName use
 * GcodeFileTypes.hasTypeExtension on localPath to choose between the plain local file and its .gz
 * copy. Identity rests on id alone. The two update overloads refresh an existing record, either
 * from a GCodeFileInfoBean or from another entity.
 */
package com.rentetia.libdb.bean

import java.io.Serializable
import unnamed.GcodeFileTypes

data class GCodeDBEntity(
    var id: Long = 0,
    var name: String = "",
    var size: Long = 0L,
    var localPath: String = "",
    var userId: String = "",
    var fileKey: String = "",
    var fileBucket: String = "",
    var uploadState: Int = 0,
    var progress: Float = 0f,
    var fileMd5: String = "",
    var quickUpload: Boolean = false,
    var taskId: String = "",
    var uploadId: String? = null,
    var localGZPath: String = "",
    var errorCode: Int? = null,//用于失败归类
    var modelId: String = "",//模型id
) : Serializable {
    /**
     * Reads and writes go to localPath when localPath itself has a G-code type extension, and to
     * localGZPath otherwise. The setter checks the current localPath, so it never writes localPath
     * when localPath lacks that extension.
     */
    var path: String
        get() = if (GcodeFileTypes.hasTypeExtension(localPath, true)) {
            localPath
        } else {
            localGZPath
        }
        set(value) {
            if (GcodeFileTypes.hasTypeExtension(localPath, true)) {
                localPath = value
            } else {
                localGZPath = value
            }
        }

    /**上传时使用的名字*/
    val uploadName: String
        get() = if (GcodeFileTypes.hasTypeExtension(localPath, true)) {
            name
        } else {
            // Takes this branch when localPath has no G-code type extension. "part.gz" stays as it
            // is, while "part" becomes "part.gz".
            if (name.endsWith(".gz", true)) {
                name
            } else {
                "$name.gz"
            }
        }

    fun createFileInfoBean(): GCodeFileInfoBean {
        return GCodeFileInfoBean(
            name = name,
            size = size,
            localPath = localPath
        )
    }

    /**
     * Only id is compared. Two records that both still have the default id 0 are therefore equal,
     * whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GCodeDBEntity

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Copies only name, size and localPath. The upload fields and id are left unchanged.
     */
    fun update(gCode: GCodeFileInfoBean) {
        name = gCode.name
        size = gCode.size
        localPath = gCode.localPath
    }

    /**
     * Copies every field except id, so the record keeps its identity for equals and hashCode.
     */
    fun update(gCode: GCodeDBEntity) {
        name = gCode.name
        size = gCode.size
        localPath = gCode.localPath

        userId = gCode.userId
        fileKey = gCode.fileKey
        fileBucket = gCode.fileBucket
        uploadState = gCode.uploadState
        progress = gCode.progress
        fileMd5 = gCode.fileMd5
        quickUpload = gCode.quickUpload
        taskId = gCode.taskId
        uploadId = gCode.uploadId
        localGZPath = gCode.localGZPath
        errorCode = gCode.errorCode
        modelId = gCode.modelId
    }

}
