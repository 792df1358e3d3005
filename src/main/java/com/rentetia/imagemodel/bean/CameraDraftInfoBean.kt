/*
 * Holds one saved camera draft: its path, modification time, shooting mode and gear, folder, and a
 * list of per-image records, all java.io serializable so the draft can be stored or passed as one
 * object. Equality and hashing cover every field, the nested items included.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class CameraDraftInfoBean(
    var url: String = "",// 绝对路径
    var time: Long = 0,// 修改时间
    var model: Int = 1,// 拍摄模式
    var gear: Int = 2,// 拍摄档位
    var imageUrls: MutableList<CameraDraftItemInfoBean> = mutableListOf(),// 图片信息
    var folderUrl: String = "",
) : Serializable {

    /**
     * Two drafts are equal only when all six fields match, and imageUrls is compared element by
     * element through the item bean's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CameraDraftInfoBean) {
            return false
        }

        if (url != other.url) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (model != other.model) {
            return false
        }
        if (gear != other.gear) {
            return false
        }
        if (imageUrls != other.imageUrls) {
            return false
        }
        if (folderUrl != other.folderUrl) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + model
        result = 31 * result + gear
        result = 31 * result + imageUrls.hashCode()
        result = 31 * result + folderUrl.hashCode()
        return result
    }
}
