/*
 * Holds one print record as a serializable data class, plus small queries derived from its fields.
 * A record's identity is its id alone: equals and hashCode both look only at id, so two records
 * with the same id but different content count as equal in sets, maps and list lookups. update
 * copies a newer record's fields into this instance in place, so any held reference shows the new
 * data. The boolean helpers each test a single field for an empty or set value.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.SliceType
import java.io.Serializable

/**
 * 打印记录信息
 */
data class PrintRecordListBean(
    var id:String = "",//打印记录id
    var gcodeId:String="",//gcodeid
    var name: String = "",//gcode名字
    var printEndTime:Long=0,//当前切片的打印结束时间
    var printErr:Int=0,//打印机最后一次打印结果
    var printStartTime:Long=0,//当前切片的打印开始时间
    var printJobTime:Long=0,//当前切片的打印时间
    var printState:Int=0,//打印状态
    var prompted: Boolean = false,
    var thumbnailUrl:String="",//图片链接
    var userId:Long=0,//用户id
    var isSelect: Boolean=false,//自用参数是否选中
    var commentId:String="",//评论id
    var deviceName:String="",//设备名称
    var deviceType:Int=1,//设备类型id
    var filamentRealVolume: Double? = 0.0,//消耗耗材量
    var consumablesWeight:String?=null,//耗材重量
    var isMyTask:Boolean=false,//是否是机主
    var jwtToken:String="",//图片文件token
    var modelGroupId:String="",//模型组id
    var modelId:String="",//模型id
    var tfCard:Boolean=false,//是否是sd卡/u盘
    var timesLeft:Int=0,//当前切片的余量打印份数
    var timesPrinted:Int=0,//当前切片的已经打印份数
    var type: Int = SliceType.FDM.v,
    var extraInfo: ExtraInfoBean? = null,
    var authorInfo: SimpleUserInfo? = null,
    var printer: DeviceTypeInfoBean? = null,
    var material: MaterialBean? = null,
    var gcodeInfo: GcodeInfoBean? = null,
    //智能桌面机详情返回的 结构不一样
    var explicitGcodeInfo: RecordPrintFileBean? = null,
    var feedbackLogId: String = "",//问题反馈id
    var timelapseId: String = "",//延时视频id
    var videoRecordId: String = "",//监控视频id
    var realCount: Int = 0,
    var blogId: String = "",//博客id
    var id3mf: String = "",//smart打印的3mf模型评分id
    var plateIndex:Int = 0,//对应的3mf盘
    var commentIsDel: Boolean = false,//打印回顾评论是否被删除
    var filamentsList: ArrayList<GCodeFilamentsItemBean>? = null, //多色切片耗材
    var displayVersion: String = ""//3mf样式 cxy-old 为经典样式
) : Serializable {

    // Total copies for the current slice. For example, timesPrinted 2 plus timesLeft 3 gives 5.
    fun getAllTimes(): Int {
        return timesPrinted + timesLeft
    }

    // 模型组id为空时取gcode信息中的模型组id
    fun getModelGroupId2(): String? {
        // Only an exactly empty string triggers the fallback, so a whitespace-only modelGroupId is
        // returned unchanged. The fallback yields null when gcodeInfo or its model info is absent.
        if (modelGroupId.isEmpty()) {
            return gcodeInfo?.getModelInfo()?.groupId
        }
        return modelGroupId
    }

    //切片经典样式
    fun isClassic(): Boolean {
        // Exact, case-sensitive match, so any other value, including empty, counts as not classic.
        return displayVersion == "cxy-old"
    }

    //是否smart设备的打印记录
    fun isSmart(): Boolean {
        // Only device type 7 counts. The default deviceType of 1 gives false.
        return deviceType == 7
    }

    // Equality ignores every field except id, matching hashCode so hash-based collections agree.
    // The javaClass comparison makes a subclass instance unequal even when its id is the same.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        // The cast cannot fail here because the class check above has already matched.
        return id == (other as PrintRecordListBean).id
    }

    // Copies every constructor field from item except isSelect, so a local selection flag survives
    // a refresh. Nested beans and filamentsList are assigned by reference, so afterwards this
    // record and item share the same objects.
    fun update(item: PrintRecordListBean) {
        // id is overwritten too, which changes hashCode when item has a different id. While this
        // object sits in a HashSet or serves as a HashMap key, update it only from an item with
        // the same id.
        id = item.id
        gcodeId = item.gcodeId
        name = item.name
        printEndTime = item.printEndTime
        printErr = item.printErr
        printStartTime = item.printStartTime
        printJobTime = item.printJobTime
        thumbnailUrl = item.thumbnailUrl
        printState = item.printState
        prompted = item.prompted
        userId = item.userId
        commentId = item.commentId
        deviceName = item.deviceName
        deviceType = item.deviceType
        filamentRealVolume = item.filamentRealVolume
        consumablesWeight = item.consumablesWeight
        isMyTask = item.isMyTask
        jwtToken = item.jwtToken
        modelGroupId = item.modelGroupId
        modelId = item.modelId
        tfCard = item.tfCard
        timesLeft = item.timesLeft
        timesPrinted = item.timesPrinted
        type = item.type
        extraInfo = item.extraInfo
        authorInfo = item.authorInfo
        printer = item.printer
        material = item.material
        gcodeInfo = item.gcodeInfo
        explicitGcodeInfo = item.explicitGcodeInfo
        feedbackLogId = item.feedbackLogId
        realCount = item.realCount
        timelapseId = item.timelapseId
        videoRecordId = item.videoRecordId
        blogId = item.blogId
        id3mf = item.id3mf
        commentIsDel = item.commentIsDel
        plateIndex = item.plateIndex
        filamentsList = item.filamentsList
        displayVersion = item.displayVersion
    }

    // Hashes on id only, to stay consistent with equals.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        // Lists every constructor field in declaration order, isSelect included.
        return "PrintRecordListBean(id=$id, gcodeId=$gcodeId, name=$name, printEndTime=$printEndTime, printErr=$printErr, printStartTime=$printStartTime, printJobTime=$printJobTime, printState=$printState, prompted=$prompted, thumbnailUrl=$thumbnailUrl, userId=$userId, isSelect=$isSelect, commentId=$commentId, deviceName=$deviceName, deviceType=$deviceType, filamentRealVolume=$filamentRealVolume, consumablesWeight=$consumablesWeight, isMyTask=$isMyTask, jwtToken=$jwtToken, modelGroupId=$modelGroupId, modelId=$modelId, tfCard=$tfCard, timesLeft=$timesLeft, timesPrinted=$timesPrinted, type=$type, extraInfo=$extraInfo, authorInfo=$authorInfo, printer=$printer, material=$material, gcodeInfo=$gcodeInfo, explicitGcodeInfo=$explicitGcodeInfo, feedbackLogId=$feedbackLogId, timelapseId=$timelapseId, videoRecordId=$videoRecordId, realCount=$realCount, blogId=$blogId, id3mf=$id3mf, plateIndex=$plateIndex, commentIsDel=$commentIsDel, filamentsList=$filamentsList, displayVersion=$displayVersion)"
    }

    fun isShowFeedback() : Boolean {
        // Returns true when feedbackLogId is blank. Unlike isShowRating, this uses isBlank, so a
        // whitespace-only id also counts as absent.
        return  feedbackLogId.isBlank()
    }

    fun isShowRating() : Boolean {
        // Returns true only for an exactly empty blogId. Here a whitespace-only id counts as
        // present.
        return blogId.isEmpty()
    }

    //是否需要3mf模型评分
    fun isNeed3MFRating(): Boolean {
        // Returns true for any non-empty id3mf, including whitespace.
        return id3mf.isNotEmpty()
    }

    //是否有3mf观察图的评论
    fun isView3MFComment(): Boolean {
        // Returns true whenever commentId is non-empty. commentIsDel is not consulted, so a
        // deleted comment's id still gives true.
        return commentId.isNotEmpty()
    }
}
