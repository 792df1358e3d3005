/*
 * Mediates between a host activity and a comment fragment that it creates lazily: openFragment
 * builds the fragment once, installs a reply callback and adds it into containerId. Replies arrive
 * as Bundles holding a CommentActionEvent under commentActionKey and are routed to the
 * CommentListener or to the refresh and showMore lambdas; a reply is ignored when its target is
 * null. Commands go the other way as Bundles keyed by modelInfoActionKey, and they are dropped
 * until openFragment has produced a fragment.
 */
package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.baselibrary.events.ModelActionEnum
import com.rentetia.baselibrary.events.ModelActionEvent
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.comment.model.SimpleCommentOuterInfo

class CommentFragmentController(
        private val activity: BaseActivity,
        private var modelInfo: SimpleCommentOuterInfo<SimpleUserInfo>,
        private val commentBean: SimpleCommentBean<SimpleUserInfo>?,
        private val containerId: Int
        ) {
    private var listener : CommentListener? = null
    var refresh: (() -> Unit)? = null
    var showMore: ((Boolean) -> Unit)? = null
    private val modelInfoActionKey = "modelInfoAction"
    val commentActionKey = "commentAction"
    var fragment: BaseFragment? = null
        private set

    /**
     * Read-only view of the listener passed to setListener.
     */
    val listenter: CommentListener?
        get() = listener

    fun setListener(listener: CommentListener) {
        this.listener = listener
    }

    /**
     * Non-Boolean values, null included, read as false; asInt likewise maps any non-Int to 0.
     */
    private fun asBoolean(any: Any?):Boolean{
        return if(any is Boolean) any else false
    }

    private fun asInt(any:Any?):Int{
        return if(any is Int) any else 0
    }

    private fun sendToFragment(bundle : Bundle){
        fragment?.receiveMessage(bundle)
    }

    fun openFragment(info: SimpleCommentOuterInfo<SimpleUserInfo>? , maxCount: Int?) {
        // One fragment per controller; later calls do nothing, even when given a new info.
        if(fragment != null) return
        if(info != null){
            modelInfo = info
        }
        val f = UserProfileNavigator.createFragment(activity, modelInfo, commentBean , maxCount)
        // If the navigator returns something other than a BaseFragment, nothing is added and
        // fragment stays null, so a later call tries again.
        if(f is BaseFragment){
            fragment = f
            f.setCallback(object : AbsArouterFragment.BundleCallback {
                override fun onResult(reply: Bundle) {
                    // This cast throws if the reply holds no CommentActionEvent under
                    // commentActionKey.
                    val action = reply.getSerializable(commentActionKey) as CommentActionEvent
                    when(action.type){
                        CommentActionEnum.MODEL_LOAD_DATE_FINISH, CommentActionEnum.MODEL_REFRESH_ENABLE_MORE, CommentActionEnum.MODEL_COMMENT_ACTION -> {
                            //Do nothing
                        }
                        CommentActionEnum.MODEL_LOAD_SET_HINT -> listener?.onSetHint(action.value as? String)
                        CommentActionEnum.MODEL_COMMENT_COUNT -> listener?.onCommentCount(asInt(action.value))
                        CommentActionEnum.MODEL_COMMENT_CLOSE_REPLY -> {
                            val l = action.value
                            // The reply carries itemTop then closeHeight; lists of any other size
                            // are ignored.
                            if(l is ArrayList<*> && l.size == 2){
                                listener?.onCloseReply(l[0] as Int, l[1] as Int)
                            }
                        }
                        CommentActionEnum.MODEL_COMMENT_ADD_COMMENT -> listener?.onAddComment(asInt(action.value))
                        CommentActionEnum.MODEL_COMMENT_SHOW_MORE -> showMore?.invoke(asBoolean(action.value))
                        CommentActionEnum.MODEL_REFRESH -> refresh?.invoke()
                    }
                }
            })
            activity.addFragment(activity.supportFragmentManager, f, containerId, true)
        }
    }

    private fun sendRefresh(){
        val bundle = Bundle()
        val actionBean = ModelActionEvent(ModelActionEnum.COMMENT_REFRESH)
        bundle.putSerializable(modelInfoActionKey, actionBean)
        sendToFragment(bundle)
    }

    /**
     * Null info sends nothing; otherwise the fragment gets the sync command with info under
     * aRouterOuterInfo, followed by a separate refresh command.
     */
    fun syncData(info: SimpleCommentOuterInfo<SimpleUserInfo>?) {
        info?:return
        val bundle = Bundle()
        val actionBean = ModelActionEvent(ModelActionEnum.COMMENT_SYNC_DATA)
        bundle.putSerializable(modelInfoActionKey, actionBean)
        bundle.putSerializable("aRouterOuterInfo", info)
        sendToFragment(bundle)

        sendRefresh()
    }

    fun showDialog() {
        val bundle = Bundle()
        val actionBean = ModelActionEvent(ModelActionEnum.COMMENT_SHOW_DIALOG)
        bundle.putSerializable(modelInfoActionKey, actionBean)
        sendToFragment(bundle)
    }

    interface CommentListener {
        fun onAddComment(actionInt: Int)
        fun onSetHint(hint: String?)
        fun onCommentCount(count: Int?)
        fun onCloseReply(itemTop: Int, closeHeight: Int)
    }


}
