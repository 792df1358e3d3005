package unnamed

import com.rentetia.m.group.model.PostDetailInfo

/**
 * Posted on the event bus when the background publisher has turned finished tasks into posts.
 */
data class NewPostsEvent(val posts: ArrayList<PostDetailInfo>)
