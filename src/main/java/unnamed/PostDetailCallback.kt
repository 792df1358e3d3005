/*
 * Receives the list of post details after they are loaded.
 */
package unnamed

import com.rentetia.m.group.model.PostDetailInfo

interface PostDetailCallback {
    fun onPostDetailsLoaded(postDetailDataList: ArrayList<PostDetailInfo>)
}
