/*
 * Drives a post detail screen. The constructor seeds postDetail from a full detail, a lightweight
 * post summary or nothing. start() and refresh() load the full detail through the repository and
 * render it on the view section by section. hideLoadingState() toggles the post's collection flag
 * on the server and adjusts the local count. The member callbacks update the model group.
 * collectionState keeps the flag as it was at load time, so isPostOwner can tell whether it
 * changed since.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 动态详情页面presenter 实现
 */
internal class PostDetailPresenter constructor(
        val view: PostView,
        private val repository: CircleRepository,
        private val postInfo: Any
) :
    PostDetailContract {

    /**
     * Current detail, replaced as a whole on each successful load, so getPostInfo() and
     * getPostId() always read the newest post.
     */
    private var postDetail: PostDetailInfo

    /**
     * Set only on a successful load and null until then, so later toggles are compared against the
     * loaded value.
     */
    private var collectionState: Boolean? = null

    /**
     * Non-empty only when the source carried a search keyword; cleared by the first render that
     * has a post, so checkTaskReward runs at most once.
     */
    private var searchKeyword: String = ""

    init {
        // Any other type gives a detail with no post, so getPostId() returns "" and the first load
        // asks for that id.
        when (postInfo) {
            is PostDetailInfo -> {
                searchKeyword = postInfo.post?.searchKeyword ?: ""
                postDetail = postInfo
            }
            is SimplePostInfo<*> -> {
                searchKeyword = postInfo.searchKeyword
                @Suppress("UNCHECKED_CAST")
                val userInfo = (postInfo as SimplePostInfo<SimpleUserInfo>).authorInfo
                // Stub post carrying the summary's id, comment count and author, with blank or
                // zero placeholders elsewhere, until the full load replaces it.
                postDetail = PostDetailInfo(
                    PostInfoBean(
                        postInfo.id, "", "", 0, 0, 0, postInfo.commentCount, 0L,
                        authorUserInfo = userInfo
                    )
                )
            }
            else -> {
                postDetail = PostDetailInfo()
            }
        }
    }

    override fun showLoadingState() {
        view.showLoadingView()
        repository.loadPostDetail(getPostId(), object : ResultCallback2<PostDetailInfo?> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.showError(code, msg.orEmpty())
            }

            override fun onSuccess(value: PostDetailInfo?) {
                // A response without a post is routed to onFailure with code 0 and an empty
                // message, so the error view shows instead of an empty page.
                if (value?.post == null) {
                    onFailure(0, "", null)
                    return
                }
                postDetail = value
                collectionState = postDetail.post?.isCollection
                view.showContent()
                renderDetail()
                // value.post is non-null here because of the check above.
                view.onPostLoaded(value.post!!)
            }
        })
    }

    override fun hideLoadingState() {
        // With no post loaded there is nothing to toggle, so no report or request is sent.
        if (getPostInfo() == null) {
            return
        }
        if (!getPostInfo()!!.isCollection) {
            // 收藏前上报，类型为2
            EventReporter.getInstance().reportWishList(view.getViewContext()!!, getPostInfo()!!.id, "2")
        }
        // Sends the inverted flag; the local flag flips only in onSuccess, so a failure leaves the
        // post unchanged and only shows the message.
        repository.collectPost(
            getPostInfo()!!.id,
            !getPostInfo()!!.isCollection,
            object : ResultCallback2<Int?> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    view.showMessage(msg.orEmpty())
                }

                override fun onSuccess(value: Int?) {
                    // Re-reads the post because a reload may have replaced postDetail while the
                    // request was pending.
                    val info = getPostInfo()
                    if (info != null) {
                        info.isCollection = !info.isCollection
                        view.showCollection(info.isCollection)
                        // With no count from the server the local one moves by one, e.g. 5 becomes
                        // 6 after collecting or 4 after uncollecting; otherwise the server's count
                        // replaces it.
                        if (value == null) {
                            if (info.isCollection) {
                                info.collectionNumber++
                            } else {
                                info.collectionNumber--
                            }
                        } else {
                            info.collectionNumber = value
                        }
                        view.showCollectState(info.isCollection, info.collectionNumber)
                    }
                }
            }
        )
    }

    override fun getPostDetail() = postDetail

    override fun getPostInfo() = postDetail.post

    private fun renderDetail() {
        val group = postDetail.group
        val postInfo = postDetail.post
        if (postInfo != null) {
            val authorUserInfo = postInfo.authorUserInfo
            if (authorUserInfo != null) {
                // Compares the author id as a string with the logged-in user id; with no login
                // token the result is false.
                val isLogin = authorUserInfo.userId.toString() == LoginConstant.getLoginTokenInfo()?.userId
                view.showAuthor(authorUserInfo, isLogin)
            }
            view.showPostContent(postInfo)
            // The tag comes from the detail's group if there is one, else from the post's own
            // group id unless it is empty or "0", else there is no tag.
            val groupTagInfoBean = when {
                group != null -> PostTagInfoBean(group.name, group.id, group.categoryId, "", group.status, "")
                !postInfo.groupId.isNullOrEmpty() && postInfo.groupId != "0" -> PostTagInfoBean(postInfo.groupName, postInfo.groupId, "", "", 0, "")
                else -> null
            }
            view.showTags(postInfo.tags, groupTagInfoBean)
            view.showLocation(postInfo.location)
            view.showBottomBar(postInfo)
            view.showAnthology(postInfo)
            if (searchKeyword.isNotEmpty()) {
                searchKeyword = ""
                view.checkTaskReward()
            }
        }
        // These sections render even when the detail has no post, with nulls passed on to the
        // view.
        view.showModelGroup(postDetail.modelGroup)
        view.showPrintFile(
            postDetail.post?.explicitGcodeInfo,
            postDetail.post?.gcodeInfo?.firstOrNull()
        )
        view.showWidget(postDetail)
        postDetail.post?.acInfo?.let { view.showActiveInfo(it) }
    }

    /**
     * True only when the author id, as a string, equals the logged-in user id; a missing author
     * turns into the text "null" before comparing.
     */
    override fun isFollowed(): Boolean =
        TextUtils.equals(getPostInfo()?.authorUserInfo?.userId.toString(), LoginConstant.getLoginTokenInfo()?.userId)

    override fun onResume(owner: LifecycleOwner) {
        view.refreshAfterLogin()
    }

    override fun getPostId(): String {
        return postDetail.post?.id ?: ""
    }

    override fun refresh() {
        showLoadingState()
    }

    /**
     * Drops the model group and widget, then re-renders those sections; the print-file section is
     * rebuilt from the current post.
     */
    override fun onMemberLoaded(modelInfo: GroupModelSimpleBean<SimpleUserInfo>) {
        postDetail.modelGroup = null
        postDetail.widget = null
        view.showModelGroup(null)
        view.showPrintFile(
            postDetail.post?.explicitGcodeInfo,
            postDetail.post?.gcodeInfo?.firstOrNull()
        )
        view.showWidget(postDetail)
    }

    override fun start() {
        showLoadingState()
    }

    /**
     * Merges into the existing group in place when one exists, else adopts the given one; unlike
     * onMemberLoaded, the widget is not re-rendered.
     */
    override fun onMemberUpdated(modelInfo: GroupModelSimpleBean<SimpleUserInfo>) {
        if (postDetail.modelGroup == null) {
            postDetail.modelGroup = modelInfo
        } else {
            postDetail.modelGroup?.update(modelInfo)
        }
        view.showModelGroup(postDetail.modelGroup)
        view.showPrintFile(
            postDetail.post?.explicitGcodeInfo,
            postDetail.post?.gcodeInfo?.firstOrNull()
        )
    }

    /**
     * 判断收藏状态是否与加载详情时不同
     * @return Boolean true 已变化 false 未变化或尚未加载
     */
    override fun isPostOwner(): Boolean {
        if (collectionState == null) {
            return false
        }
        return getPostInfo()?.isCollection != collectionState
    }
}
