/*
 * Holds one post's data, with a default for every field so any of them can be absent. Its list
 * view type comes from itemViewType, and it is Serializable so it can be passed around whole.
 * Equality and hashing use only id, so two copies of the same post with different counts are
 * treated as the same item. update and updateContent copy selected fields from another instance
 * into this one in place and leave every other field unchanged.
 */
package com.rentetia.m.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.cloudslice.model.bean.PostParameterBean
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import java.io.Serializable

/**
 * 帖子
 */
data class PostInfoBean(
    val id: String = "",
    //创建时间
    var createTime: String = "",
    //内容
    var content: String = "",
    //内容媒体类型 0-视频 1-图片 2-多图 4-文章 5-打印
    var mediaType: Int = 0,
    //是否是打印内容
    var status: Int = 2,
    //点赞数量
    var likeNumber: Int = 0,
    //评论数量
    var commentNumber: Int = 0,
    //浏览量
    var pv: Long = 0,
    //分享数量
    var sharedNumber: Int = 0,
    //作者id
    val authorUserId: String = "",
    //分类id
    var groupId: String = "",
    //分类名称
    var groupName: String = "",
    //N	地点
    val location: EditPostLocationInfoBean? = null,
    //N	媒体资源
    var media: List<VideoInfoBean>? = null,
    //N	标签
    var tags: ArrayList<PostTagInfoBean>? = null,
    //帖子的作者信息
    var authorUserInfo: SimpleUserInfo? = null,
    //item的样式，本地定义的
    var itemViewType: Int = 0,
    //modelInfo
    var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null,
    //是否点赞
    var isLike: Boolean = false,
    //视频状态
    var videoStatus: Int = 0,
    //爆款文化频道--收藏数量
    var collectionNumber: Int = 0,
    //爆款文化频道--当前用户是否收藏过
    var isCollection: Boolean = false,
    //爆款文化频道--收藏栏目id
    var columnId: String = "",
    //爆款文化频道--帖子标题
    var title: String = "",
    //爆款文化频道--帖子频道id
    val channelId: String = "",
    val gradeValue: Int = 0,
    //爆款文化频道--帖子最后编辑时间
    val lastModifyTime: String = "",
    //爆款文化频道--帖子modelId
    var modelGroupId: String = "",
    //文章来源
    val sourceType: Int? = null,
    //作者昵称
    val widgetName: String = "",
    //作者ID
    val widgetId: String = "",
    //作者类型
    val widgetType: Int? = null,
    //点击数量
    val clickNumber: Int = 0,
    //文章分类层级
    val channelLocation: List<Int>? = null,
    //文章描述
    var description: String = "",
    //是否置顶
    var isTop: Boolean = false,
    //活动信息
    var acInfo: ActiveInfoBean? = null,
    //@的人
    var atUserInfoList: List<SimpleUserInfo>? = null,
    //所属合集id
    var anthologyId: String? = null,
    //合集信息
    var anthologyInfo: AnthologyInfo? = null,
    //搜索结果--关键词
    var searchKeyword: String = "",
    //打印参数(支持编辑,允许多个)
    var gcodeInfo: List<PostParameterBean>? = null,
    //默认打印文件配置(gCodeInfo如果为空时则取该字段)
    var explicitGcodeInfo: PrintFileOutInfoBean<SimpleUserInfo>? = null,
    //帖子话题
    var tagsV2: List<TagV2> = arrayListOf(),
    //内容是否具有敏感信息
    var isIntercept: Boolean = false,
    //无法预览理由（如果有）
    var reason: String = "",
    //是否为精华
    var isRefine: Boolean = false
) : MultiItemEntity, Serializable {
    // Two posts are equal when they have the same runtime class and the same id, whatever their
    // other fields hold.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has already returned false for null
        // or a different class.
        other as PostInfoBean

        if (id != other.id) return false

        return true
    }

    // The list adapter reads this to choose the row layout, so the value is whatever was stored in
    // itemViewType, which the field's comment says is defined locally.
    override fun getItemType(): Int = itemViewType

    // Hashing uses only id to stay consistent with equals; posts left with the default empty id
    // all hash alike and compare equal.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * 分享单图
     */
    fun getShareImage(index:Int):String{
        // Returns the url of the media entry at index, or an empty string when media is null or
        // empty or index is not below its size; for example, two entries and index 2 give "".
        if(!media.isNullOrEmpty()){
            if(media!!.size > index){
                return media!![index].url
            }
        }
        return ""
    }

    // True only when status is 4; the default status of 2 gives false.
    fun isAuthorPrintFile():Boolean = status ==4

    // Copies only the like, comment, share and collection counts and the like and collection
    // flags; content, media and every other field stay as they were.
    fun update(bean: PostInfoBean){
        likeNumber = bean.likeNumber
        commentNumber = bean.commentNumber
        sharedNumber = bean.sharedNumber
        isLike = bean.isLike
        collectionNumber = bean.collectionNumber
        isCollection = bean.isCollection
    }

    /**
     * 更新部分
     */
    fun updateContent(post: PostInfoBean){
        // Copies only the sensitive-content flag and the text, leaving counts and media untouched.
        isIntercept = post.isIntercept
        content = post.content
    }
}
