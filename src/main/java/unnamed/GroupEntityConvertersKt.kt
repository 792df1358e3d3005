/*
 * Converts between a group model entity and its draft entity by assigning the same list of
 * properties, one by one, onto a freshly constructed target. The two functions mirror each other.
 * The only renamed mapping is the model's draftId to and from the draft's id, so a model turned
 * into a draft and back keeps its draftId. Any property not listed keeps whatever the target's
 * no-arg constructor sets.
 */
package unnamed

import com.rentetia.libdb.bean.GroupDraftModelDBEntity
import com.rentetia.libdb.bean.GroupModelDBEntity

/**
 * 群作品实体转为草稿实体，草稿 id 取自群作品的 draftId
 */
fun GroupModelDBEntity.toDraftEntity(): GroupDraftModelDBEntity = GroupDraftModelDBEntity().also {
    // Keep this list in step with toModelEntity; a property added to only one side is lost on the
    // round trip.
    it.categoryId = this.categoryId
    it.color = this.color
    it.name = this.name
    // The draft's id comes from draftId, not from any id of the model.
    it.id = this.draftId
    it.desc = this.desc
    it.pictureTaskIds = this.pictureTaskIds
    it.modelTaskIds = this.modelTaskIds
    it.fileTaskList = this.fileTaskList
    it.share = this.share
    it.userId = this.userId
    it.type = this.type
    it.license = this.license
    it.sourceType = this.sourceType
    it.modelSource = this.modelSource
    it.widgetId = this.widgetId
    it.thumbnail = this.thumbnail
    it.modelFiles = this.modelFiles
    it.coversFileKey = this.coversFileKey
    it.modelCount = this.modelCount
    it.upDateTime = this.upDateTime
    it.pricingMethod = this.pricingMethod
    it.totalPrice = this.totalPrice
    it.newCategory = this.newCategory
    it.workRegister = this.workRegister
    it.printType = this.printType
    it.activeId = this.activeId
    it.activityId = this.activityId
    it.otherIds = this.otherIds
    it.otherFiles = this.otherFiles
    it.tags = this.tags
    it.modelOrigin = this.modelOrigin
    it.maturityRating = this.maturityRating
    it.discount = this.discount
    it.saleTime = this.saleTime
}

/**
 * 草稿实体转为群作品实体，草稿 id 写入群作品的 draftId
 */
fun GroupDraftModelDBEntity.toModelEntity(): GroupModelDBEntity = GroupModelDBEntity().also {
    // Same properties as toDraftEntity, in the same order.
    it.categoryId = this.categoryId
    it.color = this.color
    it.name = this.name
    // Inverse of the draftId-to-id mapping in toDraftEntity.
    it.draftId = this.id
    it.desc = this.desc
    it.pictureTaskIds = this.pictureTaskIds
    it.modelTaskIds = this.modelTaskIds
    it.fileTaskList = this.fileTaskList
    it.share = this.share
    it.userId = this.userId
    it.type = this.type
    it.license = this.license
    it.sourceType = this.sourceType
    it.modelSource = this.modelSource
    it.widgetId = this.widgetId
    it.thumbnail = this.thumbnail
    it.modelFiles = this.modelFiles
    it.coversFileKey = this.coversFileKey
    it.modelCount = this.modelCount
    it.upDateTime = this.upDateTime
    it.pricingMethod = this.pricingMethod
    it.totalPrice = this.totalPrice
    it.newCategory = this.newCategory
    it.workRegister = this.workRegister
    it.printType = this.printType
    it.activeId = this.activeId
    it.activityId = this.activityId
    it.otherIds = this.otherIds
    it.otherFiles = this.otherFiles
    it.tags = this.tags
    it.modelOrigin = this.modelOrigin
    it.maturityRating = this.maturityRating
    it.discount = this.discount
    it.saleTime = this.saleTime
}
