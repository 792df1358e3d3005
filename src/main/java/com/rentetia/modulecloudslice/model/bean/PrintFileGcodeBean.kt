/*
 * Holds one G-code print file's listing data: name, thumbnail, counters, printer, uploader and
 * flags. Every property but state has a default, so a caller must supply state. Its mutable type
 * field doubles as the adapter row kind.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import java.io.Serializable

/**
 * 打印机文件
 **/
data class PrintFileGcodeBean(
    var gcodeId: String="",
    var gcodeName: String="",
    var sort: Int=0,
    var thumbnail: String="",
    var downloadCount: Long=0,
    var printCount: Long=0,
    var hotValue: Long=0,
    var explicitParams: HashMap<String, String>?=null,
    var printer: DeviceTypeBaseEntity?=null,
    var userInfo: SimpleUserInfo?=null,
    var isPrint: Boolean=false,
    val state: Int,
    var type: Int = 0,
    var isOwner: Boolean = false
) : Serializable, MultiItemEntity {
    /**
     * The row kind is the mutable type field, 0 unless set, so changing type after display changes
     * the row layout only when the adapter rebinds.
     */
    override fun getItemType(): Int = type
}
