package com.rentetia.libdb.bean

import androidx.databinding.BaseObservable
import unnamed.PropertyIds
import java.io.Serializable

/**
 * 云库组数据库实体
 * @property id String 组ID（区分平台）
 * @property fileName String 组名称
 * @property userId String 用户ID
 * @property orderId String 订单ID
 * @property groupId String 组ID
 * @property groupName String 组名称
 * @property groupThumbnail String 组缩略图
 * @property groupModelCount Int 组模型数量
 * @property accOpen Boolean 是否开启加速
 * @property downUrlCreateTime Long 下载链接创建时间
 * @property downUrlExpireTime Long 下载链接过期时间
 * @property tootleSize Long 总大小
 * @property trailType Int 试用类型
 * @property gzLocalPath String 内部路径
 * @property countTag String
 * @property status Int  下载状态
 */
data class DownGroupDbEntity(
    var id: String,

    var fileName: String = "",

    var userId: String = "",
    var orderId: String = "",
    var groupId: String = "",
    var groupName: String = "",
    var groupThumbnail: String = "",
    var groupModelCount: Int = 0,

    var accOpen: Boolean = false,
    var downUrlCreateTime: Long = 0,
    var downUrlExpireTime: Long = 0,

    var trailType: Int = 0,

    var gzLocalPath: String = "",

    var countTag: String = ""
) : BaseObservable(), Serializable {
    /**
     * 组大小
     */
    var tootleSize: Long = 0

    /**
     * 组状态
     */
    var status: Int = 0
        set(value) {
            // Every flag below is derived from status, so each of their bindings is notified too.
            // Without this, views bound to stop, error, complete or finish would not refresh.
            field = value
            notifyPropertyChanged(PropertyIds.status)
            notifyPropertyChanged(PropertyIds.stop)
            notifyPropertyChanged(PropertyIds.error)
            notifyPropertyChanged(PropertyIds.complete)
            notifyPropertyChanged(PropertyIds.finish)
        }

    /**
     * Queued or running tasks count as work. Stopped, failed, completed and deleted ones do not.
     */
    val isWorkTask: Boolean
        get() = status in arrayOf(
            ModelDownStatus.STATUS_UNSTART.index,
            ModelDownStatus.STATUS_START.index
        )

    /**
     * A deleted task counts as complete, so it also counts as finished.
     */
    val complete get() = status in arrayOf(ModelDownStatus.STATUS_COMPLETE.index, ModelDownStatus.STATUS_DEL.index)

    val error get() = status == ModelDownStatus.STATUS_ERROR.index

    val finish get() = error || complete

    val stop get() = status == ModelDownStatus.STATUS_STOP.index

    /**
     * 压缩包格式化名称
     */
    fun getFormatName(): String = "${fileName}.zip"

    /**
     * 更新下载连接状态
     * @param expire Long 过期时间
     * @param trailType Int 试用类型
     * @param vip Boolean是否vip
     */
    fun updateDownUrlState(expire: Long, trailType: Int, vip: Boolean) {
        // The creation time is local epoch milliseconds, while expire is stored as passed.
        // DownGroupDbInfo reads expire as seconds.
        downUrlCreateTime = System.currentTimeMillis()
        downUrlExpireTime = expire
        this.trailType = trailType
    }

    override fun toString(): String =
        "DownGroupDbEntity(id='$id', fileName='$fileName', groupName='$groupName', accOpen=$accOpen, tootleSize=$tootleSize, status=$status)"
}
