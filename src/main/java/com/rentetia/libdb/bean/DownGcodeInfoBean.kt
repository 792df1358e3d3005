/*
 * Holds the metadata of one downloaded slice (gcode) file, including its model, owner, size,
 * device and x/y/z values. The identity is gcodeId alone: equals and hashCode use only that field,
 * so collections treat two beans with the same gcodeId as one item even when their other fields
 * differ. The update method merges newer data into an existing instance and reports whether
 * anything changed, so a caller can decide whether to save or refresh it.
 */
package com.rentetia.libdb.bean

/**
 * description ：下载的切片信息
 */
data class DownGcodeInfoBean(
    var gcodeId: String,                                //切片id gcode
    var sliceid: String = "",                           //切片id slice
    var sliceName: String = "",                         //切片名称
    var modelName: String = "",                         //模型名称
    var nickName: String = "",                          //用户昵称
    var avatarUrl: String = "",                          //头像地址
    var addTime: Long = 0,                              //添加时间
    var custom: Int = 0,                                //自定义
    var x: Float = 0F,                                  //x
    var y: Float = 0F,                                  //y
    var z: Float = 0F,                                  //z
    var type: Int = 0,                                  //类型
    var deviceId: String = "",                          //设备id
    var deviceName: String = ""                         //设备名称
) : DownInfoBase() {


    /**
     * 用新数据更新字段（type 除外），有变化时返回 true。
     */
    fun update(bean: DownGcodeInfoBean): Boolean {
        // needUp starts false and becomes true on any differing field. Every check still runs, so
        // all differences are copied in one call. The method never touches gcodeId or type.
        var needUp = false
        // fileSize, downloadUrl and coverUrl are not constructor properties of this class, but
        // they are copied the same way.
        if (fileSize != bean.fileSize) {
            needUp = true
            fileSize = bean.fileSize
        }
        if (downloadUrl != bean.downloadUrl) {
            needUp = true
            downloadUrl = bean.downloadUrl
        }
        if (coverUrl != bean.coverUrl) {
            needUp = true
            coverUrl = bean.coverUrl
        }
        if (sliceid != bean.sliceid) {
            needUp = true
            sliceid = bean.sliceid
        }
        if (sliceName != bean.sliceName) {
            needUp = true
            sliceName = bean.sliceName
        }
        if (modelName != bean.modelName) {
            needUp = true
            modelName = bean.modelName
        }
        if (nickName != bean.nickName) {
            needUp = true
            nickName = bean.nickName
        }
        if (avatarUrl != bean.avatarUrl) {
            needUp = true
            avatarUrl = bean.avatarUrl
        }
        if (addTime != bean.addTime) {
            needUp = true
            addTime = bean.addTime
        }
        if (custom != bean.custom) {
            needUp = true
            custom = bean.custom
        }
        // These are Float comparisons under IEEE rules. For example, 0.0 and -0.0 count as equal,
        // so nothing is copied. A NaN on either side always counts as a change.
        if (x != bean.x) {
            needUp = true
            x = bean.x
        }
        if (y != bean.y) {
            needUp = true
            y = bean.y
        }
        if (z != bean.z) {
            needUp = true
            z = bean.z
        }
        if (deviceId != bean.deviceId) {
            needUp = true
            deviceId = bean.deviceId
        }
        if (deviceName != bean.deviceName) {
            needUp = true
            deviceName = bean.deviceName
        }
        return needUp
    }

    // 只按 gcodeId 判断是否相同
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Checking javaClass means that null or an object of any other class is never equal.
        if (javaClass != other?.javaClass) return false
        other as DownGcodeInfoBean
        return gcodeId == other.gcodeId
    }

    /**
     * The hash uses only gcodeId so that it stays consistent with equals for HashSet and HashMap
     * lookups.
     */
    override fun hashCode(): Int {
        return gcodeId.hashCode()
    }

    /**
     * The string lists constructor properties only, so fileSize, downloadUrl and coverUrl are left
     * out.
     */
    override fun toString(): String {
        return "DownGcodeInfoBean(gcodeId=$gcodeId, sliceid=$sliceid, sliceName=$sliceName, modelName=$modelName, nickName=$nickName, avatarUrl=$avatarUrl, addTime=$addTime, custom=$custom, x=$x, y=$y, z=$z, type=$type, deviceId=$deviceId, deviceName=$deviceName)"
    }


}
