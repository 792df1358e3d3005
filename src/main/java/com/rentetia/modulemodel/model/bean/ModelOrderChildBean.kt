/*
 * Serializable description of one file in a model order that converts itself into either a
 * download record or a simple purchased-model object. createDownload copies the file fields and
 * the optional order's group fields into a new DownModelInfoBean, stamping the current time and
 * reading the session's VIP status. createSimpleModel maps the same file fields into a
 * SimpleModelInfo marked as purchased and ordered.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import java.io.Serializable
import unnamed.LoginSession

data class ModelOrderChildBean(
    val coverUrl: String? = "",
    val fileFormat: String = "",
    val fileId: String = "",
    val fileKey: String = "",
    val fileKeyCxbin: String = "",
    val fileKeyPlyFree: String = "",
    val fileKeyPlyPay: String = "",
    val fileMd5: String = "",
    val fileName: String = "",
    var fileSize: Long = 0,
    val id: String = "",
    val modelId: String = "",
    val orderId: String = "",
    val price: Long = 0,
    val userId: Long = 0,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var z: Double = 0.0,
):Serializable {
    fun createDownload(
        orderInfo: ModelOrderInfoBean?,
        groupId: String,
        downloadUrl: String,
        downUrlExpireTime: Long,
        trailType: Int,
    ): DownModelInfoBean {
        // The record key is the current millisecond time followed by fileId, so repeated calls for
        // the same file get different keys unless they fall in the same millisecond.
        return DownModelInfoBean(System.currentTimeMillis().toString() + fileId).apply {
            this.modelId = this@ModelOrderChildBean.fileId
            this.groupId = groupId
            // A null orderInfo leaves the group count at 0 and the group name and thumbnail empty.
            this.groupModelCount = orderInfo?.modelCount ?: 0
            this.groupName = orderInfo?.groupName ?: ""
            this.groupThumbnail = orderInfo?.thumbnail ?: ""
            this.coverUrl = this@ModelOrderChildBean.coverUrl ?: ""
            this.name = this@ModelOrderChildBean.fileName
            this.fileKey = this@ModelOrderChildBean.fileKey
            this.fileSize = this@ModelOrderChildBean.fileSize
            // VIP status is read from the login session when the record is built, not taken from
            // this bean.
            this.accOpen = LoginSession.instance.isVipUser()
            this.orderId = this@ModelOrderChildBean.orderId
            // fileType is fixed at 0 for every record built here.
            this.fileType = 0
            this.fileFormat = this@ModelOrderChildBean.fileFormat
            this.downloadUrl = downloadUrl
            this.downUrlCreateTime = System.currentTimeMillis()
            this.downUrlExpireTime = downUrlExpireTime
            this.trailType = trailType
        }
    }

    fun createSimpleModel(downloadUrl: String, modelColor: Int, type: Int, groupId: String, groupName: String): SimpleModelInfo<SimpleUserInfo> {
        // A null coverUrl becomes an empty thumbnail, and isPurchased and isOrder are always true.
        return SimpleModelInfo(id=this.fileId, name = this.fileName, thumbnail =this.coverUrl?: "", fileSize = this.fileSize, url = downloadUrl, groupId = groupId, groupName = groupName,
            modelColor =modelColor, type = type, isPurchased = true, isOrder = true,fileFormat = this.fileFormat, orderId = this.orderId)
    }
}
