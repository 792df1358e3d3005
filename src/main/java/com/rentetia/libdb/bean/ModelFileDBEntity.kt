/*
 * Holds one 3D print model file's upload record and is serializable, so it can be passed or stored
 * whole. Identity is only the id: equals and hashCode ignore every other field. Two records with
 * the same id but different progress therefore count as equal in sets and list lookups. Child
 * files and textures are held as nested lists of this same type. updateUploadState merges a newer
 * record's upload fields into this one and keeps every field it does not assign.
 */
package com.rentetia.libdb.bean

import com.rentetia.libutils.LogUtils
import java.io.Serializable
import java.util.ArrayList

/**
 * 用以存储数据 - 3d打印模型文件
 */
data class ModelFileDBEntity(
    /**
     * 接口ID
     */
    var id: Long = 0,
    /**
     * 文件类型
     */
    var fileType: Int = 1,
    /**
     * 接口参数 文件名称
     */
    var name: String = "",
    /**
     * 文件大小
     */
    var fileSize: Long = 0,
    //文件path
    var localPath: String = "",
    /**
     * 文件MD5值
     */
    var fileMd5: String = "",
    var taskId: String = "",
    var fileKey: String = "",
    var fileBucket: String = "",
    //上传状态
    var uploadState: Int = 0,
    /**
     * 上传进度
     */
    var progress: Float = 0f,
    var groupId: String = "",
    //是否显示文件夹
    var isShowSub: Boolean = false,
    var userId: String = "",
    var quickUpload: Boolean = false,
    var updateErrorMsg: String = "",
    var zipLocalPath: String = "",
    var extension: String = "",
    var textureList: ArrayList<String> = arrayListOf(),  // 纹理文件名集合
    var fileTaskList: ArrayList<ModelFileDBEntity> = arrayListOf(),
    var textureTaskList: ArrayList<ModelFileDBEntity> = arrayListOf(),
    var hashCode: Int = 0,
    var modelColor: String = "",
    var localRenderPath: String = "",
    var thumbnailDir: String = "",
    var price: Long = 0,
    var sizeFileUrl: String = "",
    var cdnHost: String = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null class, so the comparison returns false.
        if (javaClass != other?.javaClass) return false

        other as ModelFileDBEntity

        // Only the id decides equality, replacing the data class default that compares every
        // constructor field.
        return this.id == other.id
    }

    override fun hashCode(): Int {
        // Matches equals by hashing the id alone; the hashCode property is a separate stored field
        // and is not used here.
        return id.hashCode()
    }


    /**
     * True only for fileType 2, 3 or 8; the default type 1 gives false.
     */
    fun isPicture() = fileType == 2 || fileType == 3 || fileType == 8

    override fun toString(): String {
        // fileTaskList is printed through each child's own toString, so nested entries appear in
        // full inside this string.
        return "ModelFileDBEntity(" +
                "id=$id, " +
                "fileType=$fileType," +
                " name='$name', " +
                "fileSize=$fileSize, " +
                "localPath='$localPath', " +
                "fileMd5='$fileMd5', " +
                "taskId='$taskId', " +
                "fileKey='$fileKey', " +
                "fileBucket='$fileBucket'," +
                " uploadState=$uploadState, " +
                "progress=$progress," +
                " groupId='$groupId', " +
                "isShowSub=$isShowSub, " +
                "userId='$userId'," +
                " quickUpload=$quickUpload, " +
                "updateErrorMsg='$updateErrorMsg', " +
                "zipLocalPath='$zipLocalPath', " +
                "extension='$extension', " +
                "fileTaskList=$fileTaskList," +
                " hashCode=$hashCode, " +
                "modelColor='$modelColor', " +
                "localRenderPath='$localRenderPath'," +
                " thumbnailDir='$thumbnailDir', " +
                "price=$price" +
                ")"
    }

    fun updateUploadState(it: ModelFileDBEntity) {
        // Logs the incoming record first and this record second, before any field is overwritten.
        LogUtils.e(
            "Model_upload_step_12_uploadListener 当前内容 updateUploadState()" +
                    " id:${it.id}" +
                    " name:${it.name}" +
                    " groupId:${it.groupId}" +
                    " updateState:${it.uploadState}" +
                    "  \n 更新内容 bean" +
                    " id:${this.id}" +
                    " name:${this.name}" +
                    " groupId:${this.groupId}" +
                    " updateState:${this.uploadState}"
        )
        // 模型最原始的文件id、类型和名称不更新

        this.fileSize = it.fileSize
        // Besides id, fileType and name, the fields zipLocalPath, textureList, localRenderPath,
        // thumbnailDir, price, sizeFileUrl and cdnHost also keep their current values.
        this.localPath = it.localPath
        this.fileMd5 = it.fileMd5
        this.taskId = it.taskId
        this.fileKey = it.fileKey
        this.fileBucket = it.fileBucket

        this.uploadState = it.uploadState
        this.progress = it.progress

        this.groupId = it.groupId
        this.isShowSub = it.isShowSub

        this.userId = it.userId
        this.quickUpload = it.quickUpload
        this.updateErrorMsg = it.updateErrorMsg

        this.extension = it.extension
        this.hashCode = it.hashCode
        // The list references are assigned, not copied, so both records share the same list
        // objects afterwards, and later changes through either one show in both.
        this.fileTaskList = it.fileTaskList
        this.modelColor = it.modelColor
        this.textureTaskList = it.textureTaskList
    }
}
