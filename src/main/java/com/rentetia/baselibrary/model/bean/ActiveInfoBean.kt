package com.rentetia.baselibrary.model.bean

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.TimeFormatUtils

/**
 * Description: 活动中心详情
 *
 * @param activityId   活动id
 *  @param activityType  活动类型
 *  @param createTime    创建时间
 *  @param desc    活动描述
 *  @param endTime    活动结束时间
 *  @param hotValue    热度值
 *  @param id    id
 *  @param isJoined   是否已参与活动
 *  @param isTop    是否置顶
 *  @param locations    活动展示位置
 *  @param name    活动名称
 *  @param pics    图片资源地址
 *  @param pv    浏览量
 *  @param startTime    活动开始时间
 *  @param linkType    跳转类型
 *  @param linkUrl    跳转链接
 */
data class ActiveInfoBean(
    var activityId:String = "",
    var activityType:Int = 0,
    var createTime:Long = 0,
    var desc:String = "",
    var endTime:Long = 0,
    var hotValue:Int = 0,
    var id:String = "",
    var isJoined : Boolean = false,
    var isTop : Boolean = false,
    var locations:List<Int>? = null,
    var name:String = "",
    var pics:List<String>? = null,
    var pv:Long = 0L,
    var sort:Int = 0,
    var startTime:Long = 0L,
    var linkType:Int? = null,
    var linkUrl:String = "",
    val mobileDesc: String = "",
    val mobileTitle: String = "",
    val mobileBtnText: String = ""
): Serializable, MultiItemEntity {
    /**
     * Empty string when pics is null or empty, otherwise the first picture.
     */
    val pic : String
        get() = if (pics.isNullOrEmpty()) "" else pics!![0]

    /**
     * startTime is in seconds; times 1000 gives milliseconds to compare with the clock, e.g. 1_500
     * s becomes 1_500_000 ms.
     */
    fun notStarted(): Boolean {
        return System.currentTimeMillis() < (startTime * 1000)
    }

    fun isEnd(): Boolean {
        // At exactly endTime the activity already counts as ended.
        return System.currentTimeMillis() >= (endTime * 1000)
    }

    /**
     * id and the mobile fields are not copied, so equals and hashCode stay unchanged; lists are
     * shared by reference.
     */
    fun update(bean: ActiveInfoBean) {
        this.activityId = bean.activityId
        this.activityType = bean.activityType
        this.createTime = bean.createTime
        this.desc = bean.desc
        this.endTime = bean.endTime
        this.isJoined = bean.isJoined
        this.hotValue = bean.hotValue
        this.isTop = bean.isTop
        this.locations = bean.locations
        this.name = bean.name
        this.pics = bean.pics
        this.pv = bean.pv
        this.sort = bean.sort
        this.startTime = bean.startTime
        this.linkType = bean.linkType
        this.linkUrl = bean.linkUrl
    }

    fun getTime(context: Context): String {
        return String.format(
            "%s - %s",
            TimeFormatUtils.formatTime(context, startTime),
            TimeFormatUtils.formatTime(context, endTime)
        )
    }

    /**
     * 如果 id 相同，认为是同一组数据
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other?.javaClass != this.javaClass){
            return false
        }
        // Equality uses only id, overriding the data-class version, so beans with the same id but
        // different fields compare equal.
        if (this.id == (other as ActiveInfoBean).id) {
            return true
        }
        return false
    }

    /**
     * Hashes only id, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Fixed view type for the multi-item adapter.
     */
    override fun getItemType() = 8
}
