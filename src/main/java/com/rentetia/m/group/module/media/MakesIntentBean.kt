/*
 * Serializable bundle of what MakesSceneActivity.start receives: model id, id list, posts, page,
 * post id and tapped position.
 */
package com.rentetia.m.group.module.media

import com.rentetia.m.group.model.PostInfoBean
import java.io.Serializable

data class MakesIntentBean constructor(
    val modelId: String,
    val gCodeIdList: ArrayList<String>?,
    val list: ArrayList<PostInfoBean>,
    val page: Int,
    val postId: String,
    val clickPosition: Int
) : Serializable
