/*
 * Holds one row of a combined folder-and-model list, with either model details or folder details
 * attached.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

/** @description: 文件夹和模型列表bean  */
data class ModelUploadItemBean(
    val id: String="",
    val createTime: Long?=0,
    val nodeType: Int=1,
    val modelInfo: GroupModelSimpleBean<SimpleUserInfo>?=null,
    val folderInfo: ModelFolderBean?=null,
) : Serializable {
    /**
     * Model details win when both are set; returns null if neither is.
     */
    fun getData(): MultiItemEntity? {
        return modelInfo?:folderInfo
    }
}
