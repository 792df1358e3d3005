/*
 * Holds one model group record as a mutable, serializable data class, with defaults that start
 * empty or zero and list fields held as ArrayLists. Two derived properties merge the old and new
 * category and source fields into one value each. toDraftEntity copies the group's fields into a
 * GroupDraftModelDBEntity. Equality and hashing use only id, replacing the data-class defaults, so
 * two copies with the same id count as equal even when their other fields differ.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class GroupModelDBEntity(
    var id: Long = 0L,
    var draftId: Long = 0L, //草稿id
    var upDateTime: Long = 0L, //更新时间
    var name: String = "", //模型组名称
    var color: Int = 0, //配色
    var categoryId: Int = 0, //类目ID
    var desc: String = "", //描述
    var pictureTaskIds: String = "", //图片文件taskId 逗号分隔
    var modelTaskIds: String = "", //模型文件taskId 逗号分隔
    var otherIds: String = "",     //其他文件 逗号分隔
    var modelCount: Int = 0,      //模型数量
    var thumbnail: String = "",    //模型组缩略图
    var printType: ArrayList<Int> = ArrayList(),//打印类型
    var coversFileKey: ArrayList<String> = ArrayList(), //模型封面图片fileKey
    var workRegister: ArrayList<String> = ArrayList(),    //作品声明
    var describeList: ArrayList<String> = ArrayList(),    //描述详情
    var modelFiles: ArrayList<ModelFileInfoBean> = ArrayList(),  //模型文件key
    var otherFiles: ArrayList<ModelFileInfoBean> = ArrayList(),  //其他文件key
    var fileTaskList: ArrayList<ModelFileDBEntity> = ArrayList(),    //模型文件解析详情
    var share: Boolean = true, //是否可以分享
    var userId: String = "",
    var type: Int = 1,
    var typeFrom: Int = 1, //模型来源平台类型
    var license: String = "CC BY-SA", //协议
    var sourceType: Int = 0, // 0：本地导入 1：平台购买 2：平台创建
    var modelSource: Int = 0,     // 0：本地导入 1：平台创建 2：平台购买
    var widgetId: String = "",
    var pricingMethod: Int = 0, //定价类型
    var totalPrice: Long = 0L,  //总售价
    var newCategory: String = "", //新类目ID
    var activeId: String = "",// 活动id
    var activityId: String = "",// 活动id
    var tags: ArrayList<String> = ArrayList(),
    var modelOrigin: ArrayList<ModelOrigin> = ArrayList(),
    var state: Int = 0, //模型组状态
    var maturityRating: String = "",
    var addTime: Long = 0L,         // 加入模型库时间
    var discount: Long = 0,   //折扣
    var saleTime: String = ""    //出售时间
):Serializable{

    var category: String
        get() {
            // Prefers newCategory when it is not blank and otherwise falls back to categoryId as
            // text, with 0 meaning no category: newCategory "" and categoryId 12 give "12", and
            // both unset give "". The setter writes only newCategory and leaves categoryId as it
            // was.
            return newCategory.ifBlank {
                if (categoryId == 0) "" else categoryId.toString()
            }
        }
        set(value) {newCategory = value}

    // 由旧的 sourceType 映射到 modelSource 的取值
    val newModelSource: Int
        get() {
            // Both codings use 0 for a local import, so a nonzero modelSource is returned as it
            // is, and only a 0 falls back to converting sourceType.
            if (this.modelSource == 0) {
                // Codes 1 and 2 swap between the schemes: sourceType 1 (purchase) gives 2, and
                // sourceType 2 (created) gives 1. An unknown code such as 3 passes through
                // unchanged.
                return when (this.sourceType) {
                    0 -> 0

                    1 -> 2

                    2 -> 1

                    else -> this.sourceType
                }
            }
            return this.modelSource
        }

    /** This group as a row of the drafts table (groupDraftModel); draftId becomes the draft's id. */
    fun toDraftEntity() = GroupDraftModelDBEntity(
        id = draftId, upDateTime = upDateTime, name = name, color = color, categoryId = categoryId,
        desc = desc, pictureTaskIds = pictureTaskIds, modelTaskIds = modelTaskIds,
        modelCount = modelCount, thumbnail = thumbnail, coversFileKey = coversFileKey,
        printType = printType, otherIds = otherIds, modelFiles = modelFiles, otherFiles = otherFiles,
        fileTaskList = fileTaskList, workRegister = workRegister, share = share, userId = userId,
        type = type, typeFrom = typeFrom, license = license, sourceType = sourceType,
        modelSource = modelSource, widgetId = widgetId, pricingMethod = pricingMethod,
        totalPrice = totalPrice, newCategory = newCategory, activeId = activeId,
        activityId = activityId, tags = tags, modelOrigin = modelOrigin,
        maturityRating = maturityRating, discount = discount, saleTime = saleTime
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any object of another class, subclasses
        // included.
        if (javaClass != other?.javaClass) return false

        other as GroupModelDBEntity

        // Every other field is ignored, so any two entities still at the default id 0 are equal.
        return id == other.id
    }

    // Matches equals by hashing only id, so changing id while the entity sits in a hashed set or
    // map leaves it under its old hash.
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
