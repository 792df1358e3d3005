/*
 * Fills a title bar's content area with the group author view. When showRight is set, it also
 * fills the right area with a follow button and menu icons, and makes the content end where the
 * right layout starts. Tapping follow opens a confirm dialog, and confirming calls follow().
 * follow() checks login, shows a loading state and asks presenter to join. updateFollowState then
 * stops the loading state and restyles the button. As a lifecycle observer, it dismisses the
 * dialog on destroy.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.widget.QMUILoadingView

internal class TitleBarController(
    private val titleDelegate: TitleBar,
    showRight: Boolean,
    private val clickUnFollow: Boolean,
    val presenter: GroupView
) : DefaultLifecycleObserver {

    private val context: Context = titleDelegate.context

    // 作者信息
    lateinit var mUserContent: View
    lateinit var authorNicknameTv: AppCompatTextView

    // 关注按钮
    private var rightView: View? = null
    /**
     * These right-side views stay null when showRight is false, which is why every use goes
     * through safe calls.
     */
    var followBtn: AppCompatTextView? = null
        private set
    private var titleBarMenuIv: AppCompatImageView? = null

    private var searchMenuIv: AppCompatImageView? = null
    private var titleBarMenuIv2: AppCompatImageView? = null

    var followLoading: QMUILoadingView? = null
        private set
    private var followDialog: GroupExitDialogHelper? = null

    init {
        initUserContent()
        // The author view is added first; addRightView then changes contentLayout's constraints.
        if (showRight)  addRightView()

    }

    val titleBarMenu: AppCompatImageView?
        get() = titleBarMenuIv

    val searchMenu: AppCompatImageView?
        get() = searchMenuIv

    val titleBarMenu2: AppCompatImageView?
        get() = titleBarMenuIv2

    private fun addRightView() {
        titleDelegate.rightLayout.visibility = View.VISIBLE
        rightView =
            LayoutInflater.from(titleDelegate.context).inflate(com.rentetia.baselibrary.R.layout.common_title_user_right, null)
        followBtn = rightView?.findViewById(R.id.followBtn)
        followBtn?.clickWithTrigger {
            showFollowDialog()
        }
        titleBarMenuIv = rightView?.findViewById(com.rentetia.baselibrary.R.id.titleBarMenuIv)
        searchMenuIv = rightView?.findViewById(com.rentetia.baselibrary.R.id.searchMenuIv)
        titleBarMenuIv2 = rightView?.findViewById(com.rentetia.baselibrary.R.id.titleBarMenuIv2)
        followLoading = rightView?.findViewById(com.rentetia.baselibrary.R.id.mTitleBarFollowLoading)

        // Existing children are cleared, so the new view replaces them instead of stacking on top.
        titleDelegate.rightLayout.removeAllViews()
        titleDelegate.rightLayout.addView(rightView)
        // 内容区域的结束约束改为右侧布局的起始位置
        val lp = titleDelegate.contentLayout.layoutParams as LayoutParams
        // This copies the existing constraints, so only rightToRight and rightToLeft change.
        val params = LayoutParams(lp)
        // Example: content that ended at the parent's right edge now ends at rightLayout's start.
        params.rightToRight = LayoutParams.UNSET
        params.rightToLeft = titleDelegate.rightLayout.id
        titleDelegate.contentLayout.layoutParams = params
    }

    private fun initUserContent() {
        titleDelegate.contentLayout.visibility = View.VISIBLE
        mUserContent = LayoutInflater.from(titleDelegate.context).inflate(R.layout.m_group_index_title_user, null)
        authorNicknameTv = mUserContent.findViewById(R.id.authorNickNameTv)
        // Height 0 between top and bottom constraints makes the view span contentLayout's height.
        mUserContent.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                topToTop = titleDelegate.contentLayout.id
                bottomToBottom = titleDelegate.contentLayout.id
            }
        titleDelegate.contentLayout.removeAllViews()
        titleDelegate.contentLayout.addView(mUserContent)
    }

    fun updateFollowButton(isFollow: GroupInfoBean) {
        // Group owners are left as they are here and in updateFollowEnabled.
        if (isFollow.isOwner) return
        if (isFollow.isJoined) {
            followBtn?.setText(com.rentetia.baselibrary.R.string.text_join_done)
            followBtn?.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.caaaaaa))
            followBtn?.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn_f1f3f8)
        } else {
            followBtn?.setText(com.rentetia.baselibrary.R.string.text_join)
            followBtn?.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.colorPrimary))
            followBtn?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_stroke_blue_btn)
        }
    }

    fun updateFollowEnabled(follow: GroupInfoBean) {
        if (follow.isOwner) return
        // Disabled only when the user has joined and clickUnFollow is true. Joined=true with
        // clickUnFollow=false gives enabled, and joined=false always gives enabled.
        followBtn?.isEnabled = !follow.isJoined || !clickUnFollow
    }

    private fun showFollowLoading() {
        followBtn?.isEnabled = false
        // The text is cleared so only the spinner shows. updateFollowState restores it through
        // updateFollowButton.
        followBtn?.text = ""

        followLoading?.visibility = View.VISIBLE
        followLoading?.start()
    }

    fun showFollowDialog() {
        // With no group info, no dialog is shown.
        presenter.getGroupInfo()?.let {
            // The dialog is built once and reused, and onDestroy dismisses it.
            if (followDialog == null) {
                followDialog = GroupExitDialogHelper(context)
            }
            followDialog?.showLeaveConfirm(it.isJoined, object : GroupExitDialogHelper.ConfirmListener {
                override fun onConfirm() {
                    follow()
                }
            })
        }
    }

    fun follow(fromType: SendContentHelper.ClickType? = null) {
        // If login fails, this returns before the loading state, so the button stays unchanged.
        if (!LoginManager.instance.ensureLoggedIn(context, 3)) return
        // Only calls with no fromType, such as the one from the dialog's confirm, show the loading
        // state.
        if (fromType == null) showFollowLoading()
        // Requires presenter to hold group info; showFollowDialog checks this before its confirm
        // can reach here.
        val follow = presenter.getGroupInfo()!!
        presenter.toJoinCircle(follow, fromType)
    }

    fun updateFollowState(follow: GroupInfoBean) {
        // Loading is stopped first; the following calls then restore the button's text, colours
        // and enabled state from the new group info.
        followLoading?.stop()
        followLoading?.visibility = View.GONE
        updateFollowButton(follow)
        updateFollowEnabled(follow)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        followDialog?.dismissDialog()
    }
}
