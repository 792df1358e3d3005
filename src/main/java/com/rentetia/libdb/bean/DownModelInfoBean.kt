/*
 * Holds one model download task, adding task fields to DownInfoBase and showing it as list item
 * type 2. Identity rests on id alone, so equals and hashCode ignore every other field. The status
 * flags compare the inherited status with ModelDownStatus indexes. updateDownUrl stores a signed
 * link with its times, which isNotExpireTime checks before the link is reused.
 */
package com.rentetia.libdb.bean

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity

data class DownModelInfoBean(
    var id: String,//任务的id
    var modelId: String = "",
    var name: String = "",
    var orderId:String="",
    var groupId: String ="",
    var groupName:String="",//分组名称
    var groupThumbnail: String="",
    var groupModelCount:Int=0,
    var fileFormat:String="",//文件类型
    var accOpen:Boolean=false,
    var fileType: Int = 0,//模型类型（1-分组模型）
    var downUrlCreateTime: Long = 0,//获取下载链接时间，防过期
    var downUrlExpireTime: Long = 0,//下载链接过期时间，防过期
    var trailType: Int = 0,//（1-试用）
    var countTag: String = "",//状态计数key
    var groupDbId: String = "",//分组的数据库id
) : DownInfoBase(), MultiItemEntity {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownModelInfoBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "DownModelInfoBean(id='$id', name='$name', groupName='$groupName', status=$status, accOpen=$accOpen, fileType=$fileType)"
    }

    val complete: Boolean
        get() = this.status == ModelDownStatus.STATUS_COMPLETE.index || this.status == ModelDownStatus.STATUS_DEL.index

    val error: Boolean
        get() = this.status == ModelDownStatus.STATUS_ERROR.index

    val finish: Boolean
        get() = error || complete

    val formatName: String
        get() {
            //分组模型
            if(fileType == 1){
                return name
            }
            // A non-blank fileFormat is appended as given, so it must carry its own leading dot.
            if (fileFormat.isNotBlank()){
                return name + fileFormat
            }
            var format = ""
            // With name "car" and a downloadUrl path of "/a/model.obj", ".obj" is appended, giving
            // "car.obj"; a path with no dot or ending in a dot adds nothing.
            val path = Uri.parse(downloadUrl).path
            if (path != null) {
                val index = path.lastIndexOf(".")
                if (index != -1 && ((index + 1) < path.length)) {
                    format = path.substring(index)
                }
            }
            return name + format
        }

    val stop: Boolean
        get() = this.status == ModelDownStatus.STATUS_STOP.index


    override fun getItemType(): Int
        = 2

    val isWorkTask: Boolean
        get() = status == ModelDownStatus.STATUS_UNSTART.index || status == ModelDownStatus.STATUS_START.index

    //判断下载链接是否过期
    val isNotExpireTime: Boolean
        get() {
            //分组模型
            if(fileType == 1){
                return true
            }
            //没有过期时间3分钟过期
            if (downUrlExpireTime == 0L){
                // With no expire time, the link stays valid for 180000 ms after downUrlCreateTime.
                return (System.currentTimeMillis() - downUrlCreateTime) < (3 * 60 * 1000)
            }
            // downUrlExpireTime is multiplied by 1000, so it is read as seconds against the
            // millisecond clock.
            return System.currentTimeMillis() < (downUrlExpireTime * 1000)
        }

    val isTryout:Boolean
        get() = trailType == 1 && isNotExpireTime


    /**
     * id, orderId, groupDbId, countTag and both link times are not copied, so this record keeps
     * its own.
     */
    fun update(bean: DownModelInfoBean) {
        this.name = bean.name
        this.groupId = bean.groupId
        this.fileSize = bean.fileSize
        this.fileKey = bean.fileKey
        this.downloadUrl = bean.downloadUrl
        this.accOpen = bean.accOpen
        this.coverUrl = bean.coverUrl
        this.progress = bean.progress
        this.status = bean.status
        this.taskId = bean.taskId
        this.modelId = bean.modelId
        this.groupName = bean.groupName
        this.groupModelCount = bean.groupModelCount
        this.groupThumbnail = bean.groupThumbnail
        this.fileFormat = bean.fileFormat
        trailType = bean.trailType
    }

    fun updateDownUrl(signUrl: String, expire: Long, trailType: Int, vip: Boolean) {
        downloadUrl = signUrl
        // Stamping the current time restarts the three-minute window used when expire is 0.
        downUrlCreateTime = System.currentTimeMillis()
        downUrlExpireTime = expire
        this.trailType = trailType
        accOpen = vip
    }

}
