/*
 * Holds one locally saved draft of a model group, with every field defaulted so an empty draft can
 * be built and stored. Because it is Serializable, it can also be passed around as a whole. The
 * category is read through getCategory and written through setCategory, which keep newCategory and
 * categoryId working as one value. toModelEntity hands every field to a GroupModelDBEntity.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * Since this is a data class with var properties, equals, hashCode and copy use every constructor
 * field, including the lists, so changing a list changes equality. Not every default is zero or
 * empty: type and typeFrom start at 1, share at true, and license at "CC BY-SA".
 */
data class GroupDraftModelDBEntity(
    var id: Long = 0L, // 表示草稿id
    var upDateTime: Long = 0L,//表示存储到本地数据库的时间
    var name: String = "",//模型组名称
    var color: Int = 0,//模型颜色
    var categoryId: Int = 0,//模型类别
    var desc: String = "",//模型描述
    var pictureTaskIds: String = "",//模型封面图片taskId列表
    var modelTaskIds: String = "",//模型fileTaskId列表
    var modelCount: Int = 0,//模型组里模型的数量
    var thumbnail: String = "",//模型缩略图
    var coversFileKey: ArrayList<String> = ArrayList(),//封面文件key列表
    var printType: ArrayList<Int> = ArrayList(),//模型打印类型
    var otherIds: String = "",//模型附件taskId列表
    var modelFiles: ArrayList<ModelFileInfoBean> = ArrayList(),//模型组里每个模型的信息
    var otherFiles: ArrayList<ModelFileInfoBean> = ArrayList(),//模型组附件文件列表
    // 文件任务列表
    var fileTaskList: ArrayList<ModelFileDBEntity> = ArrayList(),
    var workRegister: ArrayList<String> = ArrayList(),//声明
    var share: Boolean = true,
    var userId: String = "",//用户ID
    var type: Int = 1,//发布类型
    var typeFrom: Int = 1,
    var license: String = "CC BY-SA", // 开源许可证
    var sourceType: Int = 0, // 来源类别
    var modelSource: Int = 0, //导出来源
    var widgetId: String = "", //记录widget设置信息的id
    var pricingMethod: Int = 0,// 定价方式
    var totalPrice: Long = 0L,//价格
    var newCategory: String = "",
    var activeId: String = "",
    var activityId: String = "",//活动id值
    var tags: ArrayList<String> = ArrayList(),// 标签
    var modelOrigin: ArrayList<ModelOrigin> = ArrayList(),//来源
    var maturityRating: String = "",//年龄分级
    var discount: Long = 0L,//折扣
    var saleTime: String = "",// 定时销售时间
) : Serializable {

    // 优先使用newCategory，为空时退回categoryId
    fun getCategory(): String {
        // isNotBlank treats whitespace as empty; for example, newCategory "  " with categoryId 12
        // returns "12".
        return if (newCategory.isNotBlank()) {
            newCategory
        } else {
            "$categoryId"
        }
    }

    // Only newCategory changes and categoryId is kept, so after setCategory("") getCategory falls
    // back to the string of categoryId again.
    fun setCategory(category: String) {
        newCategory = category
    }

    /** This draft as a group to edit or upload; the draft's id becomes its draftId. */
    fun toModelEntity() = GroupModelDBEntity(
        draftId = id, upDateTime = upDateTime, name = name, color = color, categoryId = categoryId,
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

}
