/*
 * Describes one extra file attached to a model and turns it into a download record for the local
 * download list. createDownload copies the file's own fields, adds group details and a download
 * URL from the caller, and stamps the record with timing and VIP state. Equality and hashing rest
 * on id alone, so two instances with the same id but different names or sizes count as one entry
 * in sets and maps. getItemType tags the bean for a multi-type list adapter.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.module.modeldetail.view.ModelChildFileEnum
import java.io.Serializable

/**
 * 模型的其他文件bean
 */
data class ModelOtherFileInfo(
        // 创建时间
        val createTime : Long = 0,
        // 文件格式
        val fileFormat : String = "",
        // 文件key
        val fileKey: String = "",
        //文件md5
        val fileMd5 : String = "",
        // 文件名
        val fileName : String = "",
        // 文件大小
        val fileSize: Long = 0,
        val id : String = "",
        // 最后修改时间
        val lastModifyTime : Long = 0,
        // 模型id
        val modelId : String = "",
        // 状态
        val status : Int = 0,
        // 文件所有人
        val userId : Long = 0

):  Serializable, MultiItemEntity{

    fun createDownload(
        groupId: String,
        groupName: String?,
        groupThumbnail: String?,
        groupModelCount: Int?,
        downUrl: String,
        downUrlExpireTime: Long,
    ): DownModelInfoBean {
        // The record key is the current epoch milliseconds followed by this file's id; time 1000
        // and id a7 give 1000a7. Repeated downloads of one file therefore get distinct keys unless
        // made within the same millisecond.
        return DownModelInfoBean(
            System.currentTimeMillis().toString() + this.id
        ).also {

            // modelId takes this file's own id, not its modelId field.
            it.modelId = this.id
            it.groupId = groupId
            // Null group details fall back to an empty string or zero, so the record never stores
            // null for them.
            it.groupName = groupName ?: ""
            it.groupThumbnail = groupThumbnail ?: ""
            it.groupModelCount = groupModelCount ?: 0
            it.fileSize = this.fileSize
            it.fileKey = this.fileKey
            it.downloadUrl = downUrl
            // accOpen is fixed from LoginConstant.isVip() at creation time.
            it.accOpen = LoginConstant.isVip()
            it.name = fileName
            it.fileFormat = this.fileFormat
            it.fileType = 1
            // The clock is read again here, so this time can be slightly later than the one in the
            // key.
            it.downUrlCreateTime = System.currentTimeMillis()
            it.downUrlExpireTime = downUrlExpireTime
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass, which never matches, so null returns false.
        if (other?.javaClass != ModelOtherFileInfo::class.java) return false
        val info = other as ModelOtherFileInfo
        // 比较id是否一样
        if (this.id != info.id) return false
        return true
    }

    /**
     * Lets the multi-type adapter pick the layout for other-file rows.
     */
    override fun getItemType(): Int
        = ModelChildFileEnum.OTHER_FILE.v
}
