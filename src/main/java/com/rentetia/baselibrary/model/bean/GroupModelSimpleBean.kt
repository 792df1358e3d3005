/*
 * Serializable list item for a model group that Gson fills, with several fields renamed from their
 * JSON keys. Equality rests on id alone. The update method copies most mutable fields from a newer
 * copy, so an instance already held in a list can be refreshed in place.
 */
package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class GroupModelSimpleBean(
        val id: String = "",
        @SerializedName("userInfo")
        var authorInfo: SimpleUserInfo? = null,
        @SerializedName("groupName")
        var name: String = "",

        @SerializedName("coversUrl")
        var covers: List<String>? = null,
        @SerializedName("totalFileSize")
        var fileSize: Long = 0L,
        @SerializedName("likeCount")
        var likeNum: Int = 0,
        @SerializedName("groupDesc")
        var introduction: String? = null,
        var shareCount: Int = 0,
        var commentCount: Int = 0,
        var modelCount: Int = 0,
        var isLike: Boolean = false,
        var createTime: String = "0",
        var categoryId: Int = 0,
        var categoryName: String = "",
        var share: Boolean = true,
        var recommendType: Int = 0,
        var isCollection: Boolean = false,
        @SerializedName("collectionCount")
        var collectionNum: Int = 0,
        var type: Int = 0,
        var status: Int = 0,
        var coverWidth: Int? = 0,
        var coverHeight: Int? = 0,
        var license: String = "",
        var isOriginal: Boolean = false,

        //小组件
        var widgetId: String = "",
        var widgetName: String = ""
) : MultiItemEntity, Serializable {
        // 封面Url
        fun getThumbnail():String{
                // Returns the first cover URL, or an empty string when covers is null or empty, so
                // callers never get null.
                if (covers ==null || covers!!.isEmpty()){
                        return ""
                }
                return covers!![0]
        }


        /**
         * Only id is compared and hashed, so two beans with the same id but different names or
         * counts are equal. Because id is a val, changing other fields never shifts an instance's
         * hash inside a set or map.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GroupModelSimpleBean

                if (id != other.id) return false

                return true
        }

        override fun hashCode(): Int {
                return id.hashCode()
        }



        /**
         * Leaves id, authorInfo, introduction, createTime, recommendType, isCollection,
         * collectionNum, type, coverWidth and coverHeight unchanged; only the fields assigned
         * below take the other bean's values.
         */
        fun update(bean: GroupModelSimpleBean) {
                name = bean.name
                modelCount = bean.modelCount
                covers = bean.covers
                likeNum = bean.likeNum
                commentCount = bean.commentCount
                shareCount = bean.shareCount
                isLike = bean.isLike
                categoryId = bean.categoryId
                categoryName = bean.categoryName
                fileSize = bean.fileSize
                share = bean.share
                status = bean.status
                license = bean.license
                isOriginal = bean.isOriginal

                widgetId = bean.widgetId
                widgetName = bean.widgetName
        }

        /**
         * Every instance reports view type 0 to the multi-item adapter.
         */
        override fun getItemType(): Int {
                return 0
        }
}
