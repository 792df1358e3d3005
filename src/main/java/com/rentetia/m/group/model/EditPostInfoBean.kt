package com.rentetia.m.group.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

/**
 * @property id String?
 * @property draftId Long
 * @property userId String
 * @property postId String
 * @property groupId String
 * @property status Int
 * @property avatar String
 * @property name String
 * @property content String
 * @property mediaType Int
 * @property tags List<PostLabelInfoBean>?
 * @property media List<EditPostMediaInfoBean>?
 * @property location EditPostLocationInfoBean?
 * @property modelInfo GroupModelSimpleBean<SimpleUserInfo>?
 * @property columnId String
 * @property channelId String?
 * @property widgetType Int?
 * @property description String?
 * @property title String?
 * @property widgetId String?
 * @property pageType Int
 * @property commonBundleBean CommonBundleBean?
 * @property isPostError Boolean
 * @property widgetName String?
 * @property atUserIds List<Long>?
 * @property atUserUsersInfo List<SimpleUserInfo>?
 * @property anthologyId String?
 * @property activityId String?
 * @property gcodeInfo ArrayList<PrintFileRecordBean>?
 * @property explicitKey ArrayList<String>?
 * @property modelGroupIds List<String>?
 */
data class EditPostInfoBean(
    var id: String? = null,
    var draftId: Long = 0,
    var userId: String = "",
    var postId: String = "",
    var groupId: String = "",
    var status: Int = 2,
    var avatar: String = "",
    var name: String = "",
    var content: String = "",
    var mediaType: Int = 0,
    var tags: List<PostLabelInfoBean>? = null,
    var media:  List<EditPostMediaInfoBean>? = null,
    var location: EditPostLocationInfoBean? = null,
    var modelInfo: GroupModelSimpleBean<SimpleUserInfo>?= null,
    var columnId: String = "",
    var channelId: String? = null,
    var widgetType: Int? = null,
    var description: String? = null,
    var title: String? = null,
    var widgetId: String? = null,
    var pageType: Int = 0,
    var commonBundleBean: CommonBundleBean? = null,
    var isPostError : Boolean = false,
    var widgetName: String? = null,
    var atUserIds: List<Long>? = null,
    var atUserUsersInfo: List<SimpleUserInfo>? = null,
    var anthologyId: String? = null,
    var activityId:String? = null,
    var gcodeInfo: ArrayList<PrintFileRecordBean>? = null,
    var explicitKey: ArrayList<String>? = null,
    var modelGroupIds: List<String>? = null
) : Serializable
