/*
 * Models one modeling record as an entry for a multi-type list adapter. It carries status codes,
 * name and cover, record and group ids, optional model and gear values, and three optional photo
 * lists. Identity rests on id alone.
 */
package com.rentetia.imagemodel.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class CameraModelInfoBean(
    var status: Int = 0, //-1:拍摄，> 1 上传图片的数量
    var dsServiceStatus: Int = 0, // -2:未拍摄 0:未上传，1:已上传
    var serviceProcessStatus: Int = 0, // 拍摄中不显示进度条，其余 0~100显示
    var modelRecordName: String = "",
    var modelingRecordId: String = "",// v2接口里返回的Id,制造云的modelRecordId
    var modelGroupId: String?,//制造云相机id
    var modelRecordCover: String = "",
    var createTime: Long = 0L,
    var id: String = "",// modelRecord,删除使用这里的id
    var qindex: Int = 0,
    var itemViewType: Int = 0, //0:已开启设备 1:未开启设备
    val pictures: List<String>? = null, //3dassets字段
    val model: Int? = null,
    val gear: Int? = null,
    val lowPhotoList: List<CameraPicInfoBean>? = null,
    val middlePhotoList: List<CameraPicInfoBean>? = null,
    val highPhotoList: List<CameraPicInfoBean>? = null,
) : MultiItemEntity, Serializable {

    /**
     * Returns itemViewType so the adapter can choose a layout for each item; the field comment
     * lists the values 0 and 1.
     */
    override fun getItemType(): Int {
        return itemViewType
    }

    /**
     * Records match whenever their ids match, whatever their status or photos, and hashCode uses
     * only id so that it agrees with this check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as CameraModelInfoBean

        if (id != other.id) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
