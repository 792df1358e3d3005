/*
 * Presenter for a post publishing screen that keeps the chosen labels in tags and publishes or
 * loads posts through CircleRepository. selectLabel and removeLabel change tags and then refresh
 * the view's label list and empty state. showPostInfo turns tags into request labels and
 * publishes; its callbacks update the view and send "publish" or "publish_error" analytics events.
 * getLabels hands out the live list, so outside changes to it skip the view refresh.
 */
package unnamed

import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostLabelInfoBean
import java.util.HashMap

class PostPublishPresenter(rootView: PostPublishView) : EditPostLabelView {

    val rootView: PostPublishView
    private var repository = CircleRepository()
    private val tags = ArrayList<PostLabelInfoBean>()

    init {
        this.rootView = rootView
    }

    /**
     * error_type is 5 for an unknown error, 2 for network, server or connect errors, and 3 for
     * anything else.
     */
    private fun reportPublishError(code: Int, err_description: String?) {
        val map = HashMap<String, Any>()
        map["type"] = 2
        if (code == RetrofitThrowableCode.UNKNOWN.v) {
            map["error_type"] = 5
        } else if (code == RetrofitThrowableCode.NETWORK.v ||
            code == RetrofitThrowableCode.SERVER.v ||
            code == RetrofitThrowableCode.NETWORK.v ||
            code == RetrofitThrowableCode.CONNECT.v
        ) {
            map["error_type"] = 2
        } else {
            map["error_type"] = 3
        }
        // release_id is the user id, "#", and the current millis; with no login info the id part
        // becomes the text "null".
        map["release_id"] = LoginConstant.loginTokenInfo?.userId + "#" + System.currentTimeMillis()
        map["err_description"] = err_description ?: ""
        map["error_time"] = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss")
        Analytics.getInstance().onEvent(Utils.getApp(), "publish_error", map)
    }

    /**
     * Only non-null post fields are added; a null result or post still sends the event with just
     * type and release_id.
     */
    private fun reportPublish(t: PostDetailInfo?) {
        val map = HashMap<String, Any>()
        map["type"] = 2
        map["release_id"] = LoginConstant.loginTokenInfo?.userId + "#" + System.currentTimeMillis()
        t?.let {
            it.post?.let { post ->
                post.groupId?.let {
                    map["groupId"] = it
                }
                post.channelId?.let {
                    map["channel_id"] = it
                }
                post.widgetId?.let {
                    map["tool_id"] = it
                }
                post.id?.let {
                    map["ugc_id"] = it
                }
            }
        }
        Analytics.getInstance().onEvent(Utils.getApp(), "publish", map)
    }

    override fun removeLabel(index: Int) {
        // Out-of-range indices are ignored without touching the view.
        if (index in tags.indices) {
            tags.removeAt(index)
            rootView.refreshLabelList()
            rootView.setEmptyState(tags.isEmpty())
        }
    }

    /**
     * Returns the backing list itself, so changes made through it alter tags directly.
     */
    override fun getLabels(): MutableList<PostLabelInfoBean> = tags

    override fun showPostInfo(postInfo: EditPostInfoBean) {
        val list = ArrayList<PostLabelInfoBean>()
        tags.apply {
            forEach {
                // A label that is not custom and has a blank id is sent by name only; every other
                // label is sent by id only.
                if (!it.isCustom && it.id.isBlank()) {
                    list.add(PostLabelInfoBean(name = it.name))
                } else {
                    list.add(PostLabelInfoBean(id = it.id))
                }
            }
        }
        postInfo.tags = list
        LogUtils.e("Post_article_step_3_tag_" + list.size)
        repository.publishPost(postInfo, object : ResultCallback2<PostDetailInfo> {
            override fun onSuccess(t: PostDetailInfo?) {
                // A null success result is dropped without informing the view.
                t ?: return
                rootView.onPublishSuccess(t)
                reportPublish(t)
                LogUtils.e("Post_article_step_4_success_" + t.post?.id)
            }

            // The error path dismisses loading and re-enables the next button before reporting, so
            // the user can try again.
            override fun onError(code: Int, msg: String?, err: Throwable?) {
                rootView.dismissLoading()
                rootView.showMessage(msg ?: "")
                rootView.enableNextButton()
                reportPublishError(code, msg)
                LogUtils.e("Post_article_step_4_error_${code}_$msg")
            }
        })
    }

    override fun loadPostDetail(id: String) {
        rootView.showLoading()
        repository.loadPostDetail(id, object : ResultCallback2<PostDetailInfo> {
            override fun onSuccess(t: PostDetailInfo?) {
                rootView.dismissLoading()
                // A result without a post is ignored once loading has been dismissed.
                if (t != null && t.post != null) {
                    rootView.showPostDetail(t)
                }
            }

            override fun onError(code: Int, msg: String?, err: Throwable?) {
                rootView.dismissLoading()
            }
        })
    }

    override fun onCreate() {
        // Only starts the repository's square-channel check; no result is handled here.
        repository.checkSquareChannel()
    }

    override fun selectLabel(list: List<PostLabelInfoBean>?) {
        // Replaces the selection wholesale; a null or empty list clears it.
        tags.clear()
        if (!list.isNullOrEmpty()) {
            tags.addAll(list)
        }
        rootView.refreshLabelList()
        rootView.setEmptyState(tags.isEmpty())
    }
}
