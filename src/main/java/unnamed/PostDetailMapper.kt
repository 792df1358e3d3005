/*
 * Copies a published post and its model group field by field into the bean the editor works on. A
 * missing post still yields a bean: string fields fall back to "", status and mediaType to 0, and
 * id, tags, media and the other optional fields stay null.
 */
package unnamed

import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.EditPostVideoInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostLabelInfoBean

/** Turns a published post into the editor's bean, so it can be edited and sent again. */
object PostDetailMapper {
    fun toEditPostInfo(detail: PostDetailInfo): EditPostInfoBean {
        val post = detail.post
        return EditPostInfoBean(
            id = post?.id, postId = post?.id ?: "", groupId = post?.groupId ?: "", name = post?.groupName ?: "",
            status = post?.status ?: 0, content = post?.content ?: "", mediaType = post?.mediaType ?: 0,
            tags = post?.tags?.map {
                // Each label keeps its id, name, status and class, and map keeps the labels in
                // their original order.
                PostLabelInfoBean(it.id, it.name, it.status, it.statusName, classId = it.classId, className = it.className)
            },
            media = post?.media?.map {
                // A media item with no type becomes type 0, and one with no video gets a null
                // video. For example, an image with type null and video null maps to type 0 and
                // video null, with its url, width and height copied unchanged.
                EditPostMediaInfoBean(it.url, it.type ?: 0, it.video?.let { v ->
                    EditPostVideoInfoBean(v.id, v.gifCover, v.width, v.height)
                }, it.width, it.height)
            },
            location = post?.location, modelInfo = detail.modelGroup, columnId = post?.columnId ?: "",
            channelId = post?.channelId, widgetType = post?.widgetType, description = post?.description,
            title = post?.title, widgetId = post?.widgetId, widgetName = post?.widgetName,
            atUserUsersInfo = post?.atUserInfoList, atUserIds = post?.atUserInfoList?.map { it.userId },
            anthologyId = post?.anthologyId
        )
    }
}
