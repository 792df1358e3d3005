/*
 * Holds one gcode entry for display on top of the shared base gcode fields, adding print count,
 * model and author info, selection and queue and parse progress. One update overload refreshes it
 * in place from another instance, and the other from a GcodeInfoBean whose nested content and
 * parameter objects are flattened into single fields. createDown copies it into a
 * DownGcodeInfoBean stamped with the current time. Identity rests on id alone, so two instances
 * with the same id count as the same entry even when other fields differ.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.BaseGcodeInfoEntity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.libdb.bean.DownGcodeInfoBean
import com.rentetia.model.bean.SimpleModelInfo

/**
 * gcode数据实体
 * */
class GcodeSimpleBean constructor(
    var printCount: Int = 0,    //打印次数
    var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null,  //本地gcode模型信息
    var authorInfo: SimpleUserInfo? = null, //作者信息
    var isSelect: Boolean = false,
    var pendingNum: Int = 0,    //待处理数量
    var pendingTime: Int = 0,   //等待时间
    var progress: Float = 0f,    //处理进度
    var parseState: Int = 0,    //解析状态
    var engineVersion: String? = null, //切片引擎版本
    var isPreview: Boolean = false,
    var showFailType: Int? = 0, //是否显示裁切失败图片类型
) : BaseSimpleGCodeBean(), MultiItemEntity {

    /**
     * Picks the display name in a fixed order: its own non-blank name, then the model group name
     * when more than one file is involved, then the model name, then defaultName. For example,
     * with a blank name, fileCount 3 and a group name, the group name wins.
     */
    fun getName(defaultName: String = ""): String {
        return if (!name.isNullOrBlank()) {
            name!!
        } else if (isSliceModels() && !this.modelInfo?.groupName.isNullOrBlank()) {
            this.modelInfo?.groupName!!
        } else if (!this.modelInfo?.name.isNullOrBlank()) {
            this.modelInfo?.name!!
        } else {
            defaultName
        }
    }

    /**
     * 是否是复合切片
     * */
    fun isSliceModels(): Boolean {
        // A fileCount of 0 or 1 counts as a single model.
        return fileCount > 1
    }

    /**
     * 转移bean到下载中
     * */
    fun createDown(): DownGcodeInfoBean {
        val downGcodeInfoBean = DownGcodeInfoBean(id)
        // When sliceDevice is null this yields the text "null", whereas deviceId below falls back
        // to an empty string.
        downGcodeInfoBean.sliceid = sliceDevice?.id.toString()
        downGcodeInfoBean.sliceName = sliceDevice?.name ?: ""
        // Here the model name comes before the bean's own name, the reverse of the order in
        // getName.
        downGcodeInfoBean.modelName = this.modelInfo?.name ?: this.name ?: ""
        downGcodeInfoBean.nickName = this.authorInfo?.nickName ?: ""
        downGcodeInfoBean.avatarUrl = this.authorInfo?.avatarUrl ?: ""
        downGcodeInfoBean.addTime = System.currentTimeMillis()
        // Inverts the device flag: a custom device gives 0, while a non-custom or missing device
        // gives 1.
        downGcodeInfoBean.custom = (if (sliceDevice?.custom == true) 1 else 0) xor 1
        downGcodeInfoBean.x = x
        downGcodeInfoBean.y = y
        downGcodeInfoBean.z = z
        downGcodeInfoBean.fileSize = size
        downGcodeInfoBean.downloadUrl = downloadLink ?: ""
        downGcodeInfoBean.coverUrl = thumbnail ?: ""
        downGcodeInfoBean.deviceId = sliceDevice?.id ?: ""
        downGcodeInfoBean.deviceName = sliceDevice?.name ?: ""
        return downGcodeInfoBean
    }

    /**
     * 非LCD机型才支持预览
     * */
    fun supportPreview(): Boolean {
        return this.type != DeviceClassType.CLASS_LCD.v
    }

    fun parsing(): Boolean {
        // Returns false only for states 3 and 4 (slicing or queued); every other value, including
        // the initial 0, returns true.
        return this.parseState != GcodeState.STATUS_SLICED &&
                this.parseState != GcodeState.STATUS_SLICED_PENDING
    }

    override fun getItemType(): Int {
        return 1
    }

    /**
     * pendingTime, isSelect and showFailType are not copied, so selection survives a refresh;
     * object fields such as modelInfo are shared by reference.
     */
    fun update(bean: GcodeSimpleBean) {
        this.id = bean.id
        this.name = bean.name
        this.createTime = bean.createTime
        this.size = bean.size
        this.state = bean.state
        this.downloadLink = bean.downloadLink
        this.thumbnail = bean.thumbnail
        this.printTime = bean.printTime
        this.printCount = bean.printCount
        this.modelInfo = bean.modelInfo
        this.sliceDevice = bean.sliceDevice
        this.authorInfo = bean.authorInfo
        this.printTimes = bean.printTimes
        this.layerCount = bean.layerCount
        this.x = bean.x
        this.y = bean.y
        this.z = bean.z
        this.isUpload = bean.isUpload
        this.type = bean.type
        this.material = bean.material
        this.pendingNum = bean.pendingNum
        this.progress = bean.progress
        this.parseState = bean.parseState
        this.generatedBy = bean.generatedBy
        this.engineVersion = bean.engineVersion
        this.isPreview = bean.isPreview
        this.filekey = bean.filekey
        this.isEdit = bean.isEdit
    }

    /**
     * Device and material come from the parameter object, and layer count and x, y, z fall back to
     * zero when content is null.
     */
    fun update(bean: GcodeInfoBean) {
        this.id = bean.id
        this.name = bean.name
        this.createTime = bean.createTime
        this.size = bean.size
        this.state = bean.state
        this.downloadLink = bean.downloadLink
        this.thumbnail = bean.thumbnail
        this.printTime = bean.printTime
        this.printCount = bean.printCount
        this.modelInfo = bean.getModelInfo()
        this.sliceDevice = bean.parameter?.device
        this.authorInfo = bean.authorInfo
        this.isUpload = bean.isUpload
        this.layerCount = bean.content?.layerCount ?: 0L
        this.x = bean.content?.x ?: 0f
        this.y = bean.content?.y ?: 0f
        this.z = bean.content?.z ?: 0f
        this.type = bean.type
        this.material = bean.parameter?.material
        this.pendingNum = bean.pendingNum
        this.progress = bean.progress
        this.parseState = bean.parseState
        this.generatedBy = bean.generatedBy
        this.engineVersion = bean.engineVersion
        this.isPreview = bean.isPreview
        this.filekey = bean.filekey
        this.isEdit = bean.isEdit
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly this class, so subclasses never compare equal; matching then rests on
        // id only, consistent with hashCode.
        if (other?.javaClass != GcodeSimpleBean::class.java) return false
        other as BaseGcodeInfoEntity
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
