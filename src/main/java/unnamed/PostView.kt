/*
 * Contract for a post detail screen, paired with a PostDetailContract presenter that it holds as a
 * mutable property. Each function either hands the view one part of a post, such as content,
 * author, tags, location, collect state, print file or directory, or signals loading, errors or a
 * reload after login.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.cloudslice.model.bean.PostParameterBean
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.m.group.model.DirectoryInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

interface PostView: BaseView3<PostDetailContract> {
    var presenter: PostDetailContract

    fun showLoadingView()
    fun refreshAfterLogin()

    fun showBottomBar(postInfo: PostInfoBean)

    fun showPostContent(postInfo: PostInfoBean)

    fun showContent()

    fun onPostLoaded(postInfo: PostInfoBean)

    fun showModelGroup(modelInfo: GroupModelSimpleBean<SimpleUserInfo>?)

    fun showError(code: Int, msg: String)

    /**
     * Accepts any value as the message, unlike showError, which takes a code and a string.
     */
    fun showMessage(msg: Any)

    fun showActiveInfo(acInfo: ActiveInfoBean)

    fun showLocation(locationInfoBean: EditPostLocationInfoBean?)

    /**
     * Receives the collected flag together with the collected count.
     */
    fun showCollectState(isCollected: Boolean, collectedNum: Int)

    fun showCollection(collection: Boolean)

    fun checkTaskReward()

    fun showAuthor(userInfo: SimpleUserInfo, isMine: Boolean)

    fun showWidget(modelInfo: PostDetailInfo?)

    fun showAnthology(info: PostInfoBean)

    fun showPrintFile(fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?, postBean: PostParameterBean?)

    fun showDirectory(list: ArrayList<DirectoryInfoBean>?)

    fun setContentVisibility(visible: Int)

    fun showTags(tags: List<PostTagInfoBean>?, groupInfo: PostTagInfoBean?)
}
