/*
 * Holds one slice profile that Gson fills, with the parameterV2 key going into parameter, and that
 * serves as a list item; equality and hashing use only id, so beans differing in name or flags
 * still match.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 切片配置文件配置信息
 */
data class SliceProfileBean constructor(
    /**配置文件信息id */
    var id: String = "",
    /**配置文件信息参数 */
    @SerializedName("parameterV2")
    var parameter: SliceParamGroupBean? = null,
    /**配置文件信息自定义名称 */
    var name:String = "",
    /**创建时间*/
    var createTime: Long = 0,
    var currentLevel: Int = 1,
): MultiItemEntity, Serializable{

    var hasSelected = false//是否被选中

    var isLocalSave = false//是否本地保存的文件

    var isRecommend:Boolean = false//是否推荐

    // 只按 id 判断是否相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, so a subclass instance is never equal to this bean.
        if (javaClass != other?.javaClass) return false

        other as SliceProfileBean

        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals: the same id gives the same hash.
        return id.hashCode()
    }

    /**
     * Always type 0, so every profile shares one item layout.
     */
    override fun getItemType(): Int
        = 0
}
