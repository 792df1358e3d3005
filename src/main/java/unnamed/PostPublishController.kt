/*
 * Tracks in-progress post uploads reported by the PostPublisher singleton and drives an
 * upload-progress popup and a content window over a decor view. The constructor registers this
 * controller as a publisher listener, and release unregisters it and tears down the popup. Each
 * task callback updates postTaskList, then updatePublishState chooses among hiding everything, an
 * error icon, or progress for the first pending task. Finished, successful tasks are turned into
 * PostDetailInfo and handed to publishListener after that state update. Open-state callbacks
 * switch between the popup and the content window.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.PostMediaVideoInfoBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.model.PostTaskInfoBean
import com.rentetia.m.group.module.popup.PublishContentWindow

class PostPublishController(
    private val decorView: FrameLayout,
    private val context: Context,
    private val publishListener: PostDetailCallback?,
    private val groupId: String
) : OpenStateListener, CategoryListener {

    /**
     * Optional observer, called with the open state before visibility is updated in
     * onOpenStateChanged.
     */
    private var change: ((Boolean) -> Unit)? = null

    /**
     * Stays null until showPublish first runs, so togglePopup does nothing before then.
     */
    private var popup: UploadProgressPopup? = null

    /**
     * Pending (unfinished) tasks in arrival order; the first one drives the progress display.
     */
    private val postTaskList = ArrayList<PostTaskInfoBean>()
    /**
     * Built on first use and given this same list instance, so its refresh sees this controller's
     * edits.
     */
    @get:JvmName("contentWindowValue") private val contentWindow by lazy { PublishContentWindow(context, this, postTaskList, decorView) }

    /**
     * True between showPublish and the next hide or error state; it keeps progress updates from
     * re-showing the popup each time.
     */
    private var popupVisible = false

    private val tracker = DraftUploadViewModel()

    /**
     * Registration happens at construction, so every instance must later go through release to be
     * removed from the singleton.
     */
    init {
        PostPublisher.getInstance().addListener(this)
    }

    /**
     * Runs after every task change; post is the single changed task, or null after a bulk update.
     */
    private fun updatePublishState(post: PostTaskInfoBean?) {
        contentWindow.refresh()
        // No pending tasks and no publisher errors: hide the decor view and both windows.
        if (postTaskList.isEmpty() && PostPublisher.getInstance().getErrorCountValue() == 0) {
            hidePublish()
        } else {
            // No pending tasks but errors remain: the error icon shows only when the changed task
            // failed (taskState false); a null post or a successful one dismisses the popup
            // instead.
            if (postTaskList.isEmpty() && PostPublisher.getInstance().getErrorCountValue() > 0) {
                popupVisible = false
                if (post != null && !post.taskState) {
                    popup?.showErrorIcon()
                } else {
                    popup?.dismissIfShowing()
                }
            } else {
                // Pending tasks exist: show the popup once, then push the first task's thumbnail
                // and progress to it.
                if (!popupVisible) {
                    showPublish()
                }
                postTaskList.firstOrNull()?.let {
                    popup?.showUploadProgress(it.getThumbnailUrl().orEmpty(), it.taskProgress)
                }
            }
        }
    }

    fun showPublish() {
        decorView.visibility = View.VISIBLE
        popupVisible = true
        // The popup is created once and reused; hidePublish only dismisses it.
        if (popup == null) {
            popup = UploadProgressPopup(context, this)
        }
        popup?.showPopup(decorView, true)
    }

    fun hidePublish() {
        decorView.visibility = View.GONE
        popupVisible = false
        togglePopup(false)
        toggleContentWindow(false)
    }

    /**
     * The observer hears the new state before the popup and content window are switched.
     */
    override fun onOpenStateChanged(isOpen: Boolean) {
        change?.invoke(isOpen)
        updateVisibility(isOpen)
    }

    fun updateVisibility(isOpen: Boolean) {
        // With no pending tasks a closed window keeps the popup hidden; otherwise the popup shows
        // exactly when the content window is closed, and the content window follows isOpen.
        if (postTaskList.isEmpty() && !isOpen) {
            togglePopup(false)
        } else {
            togglePopup(!isOpen)
        }
        toggleContentWindow(isOpen)
    }

    /**
     * Bulk update: an empty list clears all tasks; otherwise each task is merged in, and tasks
     * missing from l but already held are kept.
     */
    override fun onPostTasksChanged(l: ArrayList<PostTaskInfoBean>) {
        LogUtils.e("Post_post_step_9_video_notifyPostInfoList " + l.size)
        var list: ArrayList<PostDetailInfo>? = null
        if (l.isEmpty()) {
            postTaskList.clear()
        } else {
            for (bean in l) {
                // A finished task leaves the pending list whether it succeeded or not.
                if (bean.isFinish()) {
                    postTaskList.remove(bean)
                    // Only successful finishes are collected for publishListener; the list is
                    // created lazily so nothing is reported when none succeed.
                    if (bean.taskState) {
                        if (list == null) {
                            list = ArrayList()
                        }
                        list.add(toPostDetailInfo(bean.postInfoBean))
                    }
                } else {
                    // Matching uses PostTaskInfoBean equality; a match is replaced so its progress
                    // is current, otherwise the task is appended.
                    val indexOf = postTaskList.indexOf(bean)
                    if (indexOf != -1) {
                        postTaskList[indexOf] = bean
                    } else {
                        postTaskList.add(bean)
                    }
                }
            }
        }
        // The state is refreshed before publishListener hears of finished posts; with a null post,
        // a failed task in this batch dismisses the popup rather than showing the error icon.
        updatePublishState(null)
        if (list != null) {
            publishListener?.onPostDetailsLoaded(list)
        }
    }

    /**
     * Single-task version of the same merge; here a successful finish is reported only when its
     * explicitKey is null or empty.
     */
    override fun onPostTaskChanged(postTaskInfoBean: PostTaskInfoBean) {
        LogUtils.e("Post_post_step_8_video_postTaskInfoBean" + postTaskInfoBean.taskState)
        var bean: ArrayList<PostDetailInfo>? = null
        if (postTaskInfoBean.isFinish()) {
            postTaskList.remove(postTaskInfoBean)
            if (postTaskInfoBean.taskState) {
                if (postTaskInfoBean.postInfoBean.explicitKey.isNullOrEmpty()) {
                    bean = ArrayList<PostDetailInfo>()
                    bean.add(toPostDetailInfo(postTaskInfoBean.postInfoBean))
                }
            }

        } else {
            val indexOf = postTaskList.indexOf(postTaskInfoBean)
            if (indexOf != -1) {
                postTaskList[indexOf] = postTaskInfoBean
            } else {
                postTaskList.add(postTaskInfoBean)
            }
        }
        updatePublishState(postTaskInfoBean)
        if (bean != null) {
            publishListener?.onPostDetailsLoaded(bean)
        }
    }

    override fun getId(): String {
        return groupId
    }

    /**
     * Builds a PostDetailInfo for a just-published post from its edit data and the logged-in
     * user's profile. userInfo is null when there is no profile base, and the level falls back to
     * 1.
     */
    private fun toPostDetailInfo(postInfo: EditPostInfoBean): PostDetailInfo {
        val userInfo = LoginConstant.userInfo?.profileUserInfo?.base?.let {
            SimpleUserInfo(
                userId = it.userId,
                nickName = it.nickName,
                avatarUrl = it.avatar,
                level = LoginConstant.userInfo?.profileUserInfo?.level ?: 1,
            )
        }
        // The timestamp is the current epoch seconds as text (12345678 ms becomes "12345"). When
        // userInfo is null, authorUserId is the string "null". Null channelId and widgetId become
        // empty strings.
        val postBean = PostInfoBean(
            postInfo.postId,
            (System.currentTimeMillis() / 1000).toString(),
            postInfo.content,
            postInfo.mediaType,
            1,
            authorUserId = userInfo?.userId.toString(),
            location = postInfo.location,
            media = postInfo.media?.let { media ->
                ArrayList<VideoInfoBean>().apply {
                    // Only the first media item is copied; a null media list stays null.
                    add(
                        VideoInfoBean(
                            url = media[0].url,
                            type = media[0].type,
                            video = media[0].video?.let {
                                PostMediaVideoInfoBean(
                                    width = it.width,
                                    height = it.height,
                                    id = it.id,
                                    defaultUrl = it.customVideoUrl,
                                    gifCover = it.gifCover
                                )
                            },
                            width = media[0].width,
                            height = media[0].height
                        )
                    )
                }
            },
            tags = postInfo.tags?.run {
                // Each tag is copied field by field; a null tag list stays null.
                ArrayList<PostTagInfoBean>().apply {
                    for (item in this@run) {
                        add(
                            PostTagInfoBean(
                                name = item.name,
                                id = item.id,
                                classId = item.classId,
                                className = item.className,
                                status = item.status,
                                statusName = item.statusName
                            )
                        )
                    }
                }
            },
            authorUserInfo = userInfo,
            columnId = postInfo.columnId,
            groupId = postInfo.channelId ?: "",
            widgetId = postInfo.widgetId ?: ""
        )
        return PostDetailInfo(
            post = postBean,
            modelGroup = postInfo.modelInfo
        )
    }

    /**
     * Returns the live list, not a copy, so changes by the caller change this controller's state.
     */
    fun getPostTaskList(): ArrayList<PostTaskInfoBean> {
        return postTaskList
    }

    /**
     * Unregisters from the singleton publisher, then dismisses the popup and cancels its
     * animations; the content window is not hidden here.
     */
    fun release() {
        PostPublisher.getInstance().removeListener(this)
        popup?.dismiss()
        popup?.cancelAnimations()
    }

    fun setOnOpenStateChange(change: ((Boolean) -> Unit)?) {
        this.change = change
    }

    private fun getContentWindow(): PublishContentWindow {
        return contentWindow
    }

    /**
     * The first call here creates the content window through the lazy property.
     */
    fun toggleContentWindow(isOpen: Boolean) {
        LogUtils.e("Post_post_step_9_video_content_togglePopup $isOpen")
        if (isOpen) {
            getContentWindow().show(decorView)
        } else {
            getContentWindow().hide(decorView)
        }
    }

    /**
     * Showing does nothing until showPublish has created the popup.
     */
    fun togglePopup(isOpen: Boolean) {
        LogUtils.e("Post_post_step_9_video_togglePopup $isOpen")
        if (isOpen) {
            popup?.showPopup(decorView)
        } else {
            popup?.dismissIfShowing()
        }
    }

    companion object
}
