/*
 * Holds one time-lapse video record for a list adapter, filled by Gson, which also accepts
 * "totalSize" for size, and refreshed in place through update. Identity rests on id alone: equals
 * and hashCode ignore every other field, so a refreshed record still matches the old one in lists
 * and sets. getItemType passes itemViewType to the adapter to pick a layout, while the helper
 * methods derive duration, scaled size and the old-data flag per tab.
 */
package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduledevices.utils.VideoEnumTab
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @describe 延时摄影视频信息
 */
data class  VideoDelayInfoBean(
    val id:String = "",
    var printId:String = "",
    var createTime:Long = 0L,
    var deviceName:String = "",
    var videoId:String = "",
    var name:String = "",
    var videoStatus:Int = 0,
    var itemViewType:Int = 0,
    var isSelect:Boolean = false,
    var media: VideoInfoBean? = null,
    var mediaName:String = "",
    var modelGroup: GroupModelSimpleBean<SimpleUserInfo>? = null,
    var userInfo: SimpleUserInfo? = null,
    var endTime:Long = 0L,
    var path: String? = null,
    var upload:Int = 0,
    var recordCount:Int = 0,
    var startTime:Long = 0L,
    var thumbnail:String = "",
    var isOldData:Boolean =  false,//是否为旧数据
    var timelapseId:String = "",
    var cloudElapseVideoId:String = "",
    @SerializedName(value = "size", alternate = ["totalSize"])
    var size:Long = 0L,//视频文件大小
    var pageNo:Int = 1,//页码
    var status:Int = 2,
) : MultiItemEntity, Serializable{

    companion object{
        const val NOT_UPLOAD = 0
        const val UPLOADED = 1
        const val UPLOADING = 2
    }

    // 距上次记录超过十秒才可提醒上传
    var loopTime: Long = 0
    /**
     * True only when more than 10000 ms have passed since loopTime; while loopTime is still 0 this
     * is true, and with loopTime set exactly 10000 ms ago it is false because the test is strict.
     */
    fun canNotifyUpload(): Boolean {
        var currentTime = System.currentTimeMillis()
        return currentTime - loopTime > 10000
    }

    /**
     * 用另一条数据更新当前item的显示内容
     */
    fun update(info: VideoDelayInfoBean){
        // Copies display fields only; id, isSelect, mediaName, isOldData, timelapseId,
        // cloudElapseVideoId, pageNo, status and loopTime keep their current values, so a
        // selection survives a refresh.
        this.printId = info.printId
        this.createTime = info.createTime
        this.deviceName = info.deviceName
        this.videoId = info.videoId
        this.name = info.name
        this.videoStatus = info.videoStatus
        this.itemViewType = info.itemViewType
        this.media = info.media
        this.modelGroup = info.modelGroup
        this.userInfo = info.userInfo
        this.endTime = info.endTime
        this.path = info.path
        this.upload = info.upload
        this.recordCount = info.recordCount
        this.startTime = info.startTime
        this.thumbnail = info.thumbnail
        this.size = info.size
    }

    fun getDuration(): Long {
        // Missing media or video gives 0; otherwise duration is multiplied by 1000 and truncated,
        // so 12.5 gives 12500.
        return ((media?.video?.duration ?: 0f) * 1000).toLong()
    }

    override fun getItemType(): Int {
        return itemViewType
    }

    /**
     * 只用过id判断视频是否相等
     * */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoDelayInfoBean

        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "VideoDelayInfoBean(id='$id', printId='$printId', createTime=$createTime, deviceName='$deviceName', videoId='$videoId', name='$name', videoStatus=$videoStatus, itemViewType=$itemViewType, isSelect=$isSelect, media=$media, modelGroup=$modelGroup, userInfo=$userInfo, endTime=$endTime, size=$size, path=$path, upload=$upload, recordCount=$recordCount, startTime=$startTime, thumbnail='$thumbnail', loopTime=$loopTime)"
    }

    /**
     * 获取延时摄影视频大小
     */
    fun getGroupSize():Long{
        // Scales size by 1024, e.g. 3 gives 3072; the product is not range-checked.
        return size*1024
    }

    /**
     * tab是否是旧数据
     */
    fun isOldData(tabKey:String):Boolean{
        // The playback-group tab never counts as old data; every other tab reports the stored
        // flag.
        return when(tabKey){
            VideoEnumTab.PLAY_BACK_GROUP.tag -> false
            else -> isOldData
        }
    }
}
