/*
 * Tracks video post uploads reported by PostPublisher and drives two windows: an upload-progress
 * popup and a content window listing pending tasks. Task callbacks update taskList in place, drop
 * finished tasks, turn successful ones into PostDetailInfo for publishListener, and then call
 * refreshPopup. refreshPopup chooses between resetting, showing an error or showing the first
 * task's progress. The publishing flag records whether the popup has been shown, so showPopup is
 * not called again until something clears it. The listener is registered in init and removed only
 * by release.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager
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

/**
 * 视频发帖管理类
 *
 * @param activity
 * @param publishListener
 * @param groupId
 */
class VideoPostPublisher(
    private val activity: Activity,
    private val publishListener: PostDetailCallback?,
    val groupId: String,
) : OpenStateListener, CategoryListener {

    /**
     * Holds unfinished tasks in arrival order; the same list instance is passed to the content
     * window.
     */
    private val taskList = arrayListOf<PostTaskInfoBean>()

    /** 是否正在发帖*/
    private var publishing: Boolean = false

    /** 上传进度弹窗，数据更新和展示*/
    private var popup: UploadProgressPopup? = null

    /** 发布内容弹窗*/
    val contentWindow by lazy {
        PublishContentWindow(activity, this, taskList)
    }

    private val taskTracker = DraftUploadViewModel()

    init {
        // Registers as soon as the object is built; release() is the only place that removes the
        // listener.
        PostPublisher.getInstance().addListener(this)
    }

    /**
     * 展开/关闭发布内容弹窗
     *
     * @param isOpen，展开弹窗
     */
    private fun setContentWindowVisible(isOpen: Boolean) {
        LogUtils.e("Post_post_step_9_video_content_togglePopup " + isOpen)
        // The decor view is cast to FrameLayout, which throws ClassCastException if it is some
        // other view type.
        val rootView  = activity.window.decorView as FrameLayout
        if (isOpen) {
            // Showing is attempted only while the activity is alive and the decor view is attached
            // with a window token; hiding is not guarded.
            if (!activity.isDestroyed
                && !activity.isFinishing
                && rootView.isAttachedToWindow
                && rootView.windowToken != null
            ) {
                contentWindow.showIn(rootView)
            }
        } else {
            contentWindow.hideIn(rootView)
        }
    }

    /**
     * 展开/关闭上传进度弹窗
     *
     * @param isOpen，展开弹窗
     */
    private fun setPopupVisible(isOpen: Boolean) {
        LogUtils.e("Post_post_step_9_video_togglePopup " + isOpen)
        if (isOpen) {
            val rootView  = activity.window.decorView as FrameLayout
            if (!activity.isDestroyed
                && !activity.isFinishing
                && rootView.isAttachedToWindow
                && rootView.windowToken != null
            ) {
                try {
                    popup?.showPopup(rootView)
                } catch (e: WindowManager.BadTokenException) {
                    // Clearing publishing lets the next refreshPopup call showPopup again.
                    publishing = false
                    LogUtils.e("Post_post_step_9_video_popup_bad_token $e")
                }
            } else {
                // The popup could not be shown, so publishing is cleared in the same way.
                publishing = false
            }
        } else {
            popup?.dismissIfShowing()
        }
    }

    override fun onOpenStateChanged(isOpen: Boolean) {
        applyVisibility(isOpen)
    }

    fun applyVisibility(isOpen: Boolean) {
        // With no tasks, closing the content window keeps the progress popup hidden; otherwise the
        // popup is the opposite of the content window, so closing it with two tasks pending shows
        // progress.
        if (taskList.isEmpty() && !isOpen) {
            setPopupVisible(false)
        } else {
            setPopupVisible(!isOpen)
        }
        setContentWindowVisible(isOpen)
    }

    /**
     * 最新任务列表信息
     *
     * @param l     最新任务列表信息
     */
    override fun onPostTasksChanged(
        l: ArrayList<PostTaskInfoBean>,
    ) {
        LogUtils.e("Post_post_step_8_video_notifyPostInfoList ${l.size}")
        // An empty update clears every tracked task and reports nothing.
        val list: ArrayList<PostDetailInfo>? = if (l.isEmpty()) {
            taskList.clear()
            null
        } else {
            var resultList: ArrayList<PostDetailInfo>? = null
            l.forEach {
                // Matching depends on PostTaskInfoBean equality; tasks tracked here but absent
                // from l are left in place.
                val index = taskList.indexOf(it)
                // Finished tasks are dropped, and only those with taskState true become post
                // details; failed ones vanish silently.
                if (it.isFinish()) {
                    taskList.remove(it)
                    if (it.taskState) {
                        if (resultList == null) {
                            resultList = arrayListOf()
                        }
                        resultList?.add(buildPostDetail(it.postInfoBean))
                    }
                } else if(index!=-1){
                    taskList.set(index,it)
                } else {
                    taskList.add(it)
                }
            }
            // Stays null when no task succeeded, so the listener is not called.
            resultList
        }
        // The windows are refreshed before the listener hears about new posts.
        refreshPopup(null)
        if (list != null) {
            publishListener?.onPostDetailsLoaded(list)
        }
    }

    /**
     * 当前任务信息
     *
     * @param postTaskInfoBean     当前任务信息
     */
    override fun onPostTaskChanged(
        postTaskInfoBean: PostTaskInfoBean,
    ) {
        LogUtils.e("Post_post_step_8_video_postTaskInfoBean${postTaskInfoBean.taskState}")
        // Single-task counterpart of onPostTasksChanged, except that a successful task is reported
        // only when its explicitKey is null or empty.
        val list = if (postTaskInfoBean.isFinish()) {
            taskList.remove(postTaskInfoBean)
            if (postTaskInfoBean.taskState) {
                if ( postTaskInfoBean.postInfoBean.explicitKey==null || postTaskInfoBean.postInfoBean.explicitKey.isNullOrEmpty()) {
                    arrayListOf(buildPostDetail(postTaskInfoBean.postInfoBean))
                } else null
            } else null
        } else {
            val index = taskList.indexOf(postTaskInfoBean)
            if (index != -1) {
                taskList.set(index,postTaskInfoBean)
            } else {
                taskList.add(postTaskInfoBean)
            }
            null
        }
        // Passing the task lets refreshPopup show the error icon if this task was the last one and
        // failed.
        refreshPopup(postTaskInfoBean)
        if (list != null) {
            publishListener?.onPostDetailsLoaded(list)
        }
    }

    /**
     * 根据任务列表刷新上传进度弹窗，并重新布局发布内容弹窗
     *
     * @param postTaskInfoBean     当前任务信息，列表更新时为null
     */
    fun refreshPopup(postTaskInfoBean: PostTaskInfoBean?) {
        contentWindow.relayout()
        // Three cases: with no tasks and no errors both windows close; with no tasks but errors
        // counted by PostPublisher, a failed triggering task shows the error icon and anything
        // else dismisses the popup; while tasks remain, the popup is ensured and shows progress.
        if (taskList.isEmpty() && PostPublisher.getInstance().getErrorCountValue() == 0) {
            resetState()
        } else if(taskList.isEmpty() && PostPublisher.getInstance().getErrorCountValue() >  0) {
            publishing = false
            if (postTaskInfoBean!=null&&!postTaskInfoBean.taskState) {
                popup?.showErrorIcon()
            } else{
                popup?.dismissIfShowing()
            }
        }else {
            if (!publishing){
                showPopup()
            }
            // Only the first pending task's thumbnail and progress are displayed.
            val taskBean =  taskList.firstOrNull()
            taskBean?.let {
                popup?.showUploadProgress(it.getThumbnailUrl().orEmpty(),it.taskProgress)
            }
        }
    }

    /**
     * Builds a PostDetailInfo locally from the edited post, the current time and the logged-in
     * user.
     */
    fun buildPostDetail(postInfo: EditPostInfoBean): PostDetailInfo {
        val tagList = postInfo.tags?.map { tag ->
            PostTagInfoBean(
                name = tag.name,
                id = tag.id,
                classId = tag.classId,
                className = tag.className,
                status = tag.status,
                statusName = tag.statusName
            )
        }
        // 只取第一个媒体生成视频信息
        val videoInfoList = postInfo.media?.let { media ->
            arrayListOf(
                VideoInfoBean(
                    media[0].url,
                    media[0].type,
                    media[0].video?.let { video ->
                        PostMediaVideoInfoBean(
                            width = video.width,
                            height = video.height,
                            id = video.id,
                            defaultUrl = video.customVideoUrl,
                            gifCover = video.gifCover
                        )
                    },
                    media[0].width,
                    media[0].height
                )
            )
        }
        val userInfo = LoginConstant.getUserInfo()
        // Author info is filled in only when the user's profile base exists; otherwise it stays
        // null.
        val simpleUserInfo = if (userInfo != null && userInfo.profileUserInfo != null && userInfo.profileUserInfo?.base != null) {
            SimpleUserInfo(
                userId = userInfo.profileUserInfo!!.base!!.userId,
                nickName = userInfo.profileUserInfo!!.base!!.nickName,
                avatarUrl = userInfo.profileUserInfo!!.base!!.avatar,
                level = if (LoginConstant.getUserInfo()?.profileUserInfo != null) LoginConstant.getUserInfo()?.profileUserInfo!!.level else 1
            )
        } else null
        // createTime is in whole seconds, so 12_345_678 ms gives "12345". When simpleUserInfo is
        // null, authorUserId becomes the text "null", and status is always 1.
        return PostDetailInfo(
            PostInfoBean(
                id = postInfo.postId,
                createTime = (System.currentTimeMillis()/1000).toString(),
                content = postInfo.content,
                mediaType = postInfo.mediaType,
                status = 1,
                authorUserId = simpleUserInfo?.userId.toString(),
                location = postInfo.location,
                media = videoInfoList,
                tags = tagList?.let { tags ->
                    ArrayList(tags)
                },
                authorUserInfo = simpleUserInfo,
                columnId = postInfo.columnId,
                channelId = postInfo.channelId ?: "",
                widgetName = postInfo.widgetName ?: "",
                widgetId = postInfo.widgetId ?: ""
            ),
            modelGroup = postInfo.modelInfo
        )
    }

    /**
     * Identifies this listener by its group id.
     */
    override fun getId(): String {
       return groupId
    }

    /**
     * 重置发帖状态并关闭两个弹窗
     */
    fun resetState() {
        // Clearing publishing lets the next pending task show the popup again.
        publishing = false
        setPopupVisible(false)
        setContentWindowVisible(false)
    }

    /**
     * 判断是否正在发帖任务
     *
     * @return  是否发帖任务中
     */
    fun isPublishing(): Boolean {
        return publishing
    }

    /**
     * 手动释放资源
     */
    fun release() {
        // Unregisters and tears down the progress popup; the content window is left as it is.
        PostPublisher.getInstance().removeListener(this)
        popup?.dismiss()
        popup?.cancelAnimations()
    }

    /**
     * 展示上传进度弹窗
     */
    fun showPopup() {
        val rootView = activity.window.decorView as FrameLayout
        if (!activity.isDestroyed && !activity.isFinishing && rootView.isAttachedToWindow && rootView.windowToken != null) {
            // Set before showing so that refreshPopup skips repeat calls; it is reset if the token
            // turns out to be bad.
            publishing = true
            if (popup == null &&!activity.isDestroyed && !activity.isFinishing) {
                // The popup is created once, on first use, and reused afterwards.
                popup = UploadProgressPopup(activity, this)
            }
            try {
                popup?.showPopup(rootView, true)
            } catch (e: WindowManager.BadTokenException) {
                publishing = false
                LogUtils.e("Post_post_step_9_video_popup_bad_token $e")
            }
        } else {
            publishing = false
        }
    }

    companion object
}
