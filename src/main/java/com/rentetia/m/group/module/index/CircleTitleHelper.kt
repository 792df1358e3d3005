/*
 * Builds the contents of a circle page's title bar: a user-info block in the left layout and, when
 * requested, a right block with a follow button, two menu icons and a loading spinner. Tapping
 * follow reads the group info from the presenter and opens a join dialog. Confirming checks login,
 * shows the spinner and asks the presenter to join. The page reports the outcome through
 * onJoinResult, which stops the spinner, restyles the button and resets its enabled state. As a
 * lifecycle observer it dismisses the dialog on destroy.
 */
package com.rentetia.m.group.module.index

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.m.group.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.CircleContract
import unnamed.JoinCircleDialog
import unnamed.LoginHelper
import unnamed.TitleBar
import unnamed.setDebouncedClick

/**
 * Circle title helper
 *
 * @param titleDelegate       标题代理
 * @param showRightTitle      是否显示右侧布局
 * @param allowFollow         是否允许关注
 * @param presenter           Presenter
 */
class CircleTitleHelper(
    private val titleDelegate: TitleBar,
    showRightTitle: Boolean,
    private val allowFollow: Boolean,
    private val presenter: CircleContract.Presenter,
) : DefaultLifecycleObserver {

    /**
     * Taken from the title bar and used for the dialog, the login check and colour lookups.
     */
    private val context: Context = titleDelegate.context

    // ================= Views =================
    lateinit var mUserContent: View
    lateinit var authorNicknameTv: AppCompatTextView
    private var rightTitleView: View? = null

    /**
     * The right-side views stay null when showRightTitle is false, so every call on them is a safe
     * call that does nothing in that case.
     */
    var followBtn: AppCompatTextView? = null
        private set
    var titleBarMenuIv: AppCompatImageView? = null
        private set
    var searchMenuIv: AppCompatImageView? = null
        private set
    var loadingView: QMUILoadingView? = null
        private set
    private var joinDialog: JoinCircleDialog? = null

    init {
        // 设置左侧用户信息布局
        setupUserTitle()
        // 设置右侧标题
        if (showRightTitle) {
            setupRightTitle()
        }
    }

    /**
     * Set up user title
     */
    private fun setupUserTitle() {
        titleDelegate.leftLayout.visibility = View.VISIBLE
        val inflate = LayoutInflater.from(titleDelegate.context)
            .inflate(R.layout.m_group_index_title_user, null)
        mUserContent = inflate
        authorNicknameTv = mUserContent.findViewById(R.id.authorNickNameTv)
        // 适配标题高度
        val param: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0
        ).apply {
            topToTop = titleDelegate.leftLayout.id
            bottomToBottom = titleDelegate.leftLayout.id
        }
        mUserContent.layoutParams = param
        // Clears whatever the left layout already held, so this block is its only child.
        titleDelegate.leftLayout.removeAllViews()
        titleDelegate.leftLayout.addView(mUserContent)
    }

    /**
     * Set up right title
     */
    private fun setupRightTitle() {
        titleDelegate.rightLayout.visibility = View.VISIBLE
        val inflate: LayoutInflater =
            LayoutInflater.from(titleDelegate.context)
        // Inflated without a parent and added below with no params, so rightLayout supplies its
        // default layout params.
        rightTitleView = inflate.inflate(R.layout.common_title_user_right, null)
        followBtn = rightTitleView?.findViewById(R.id.followBtn)
        followBtn?.let {
            it.setDebouncedClick {
                onFollowClick()
            }
        }
        titleBarMenuIv = rightTitleView?.findViewById(R.id.titleBarMenuIv)
        searchMenuIv = rightTitleView?.findViewById(R.id.searchMenuIv)
        loadingView = rightTitleView?.findViewById(R.id.mTitleBarFollowLoading)
        titleDelegate.rightLayout.addView(rightTitleView)
        // 左侧布局右边缘改为约束到右侧布局左边缘
        val layoutParams = titleDelegate.leftLayout.layoutParams
        val newParam = ConstraintLayout.LayoutParams(layoutParams as ConstraintLayout.LayoutParams)
        newParam.rightToRight = ConstraintLayout.LayoutParams.UNSET
        newParam.rightToLeft = titleDelegate.rightLayout.id
        titleDelegate.leftLayout.layoutParams = newParam
    }

    /**
     * On follow click
     */
    fun onFollowClick() {
        // Does nothing until the presenter has group info.
        val bean = presenter.getGroupInfo() ?: return
        // Created once and reused, and kept in a field so onDestroy can dismiss it.
        if (joinDialog == null) {
            joinDialog = JoinCircleDialog(context)
        }
        joinDialog?.show(bean.isJoined, object : JoinCircleDialog.OnConfirmListener {
            override fun onConfirm() {
                // A null click type makes joinCircle show the loading spinner.
                joinCircle(null)
            }
        })
    }

    /**
     * Join circle
     *
     * @param type      Click Type
     */
    fun joinCircle(type: SendContentHelper.ClickType? = null) {
        // When the login check fails, it returns before the spinner is shown, so the button keeps
        // its current look.
        if (!LoginHelper.checkLogin(context, 3)) {
            return
        }
        // Only calls without a click type show the spinner; callers that pass a type get no
        // loading state here.
        if (type == null) {
            showLoadingState()
        }
        // Throws if the group info has not been loaded; onFollowClick checks this first, and any
        // other caller must ensure it too.
        val bean = presenter.getGroupInfo()!!
        presenter.joinCircle(bean, type)
    }

    /**
     * Update follow state
     *
     * @param isJoin      Is join
     */
    fun updateFollowState(isJoin: Boolean) {
        // Joined shows the grey "done" style, and not joined shows the blue join style.
        if (isJoin) {
            followBtn?.setText(R.string.text_join_done)
            followBtn?.setTextColor(ContextCompat.getColor(context, R.color.caaaaaa))
            followBtn?.setBackgroundResource(R.drawable.bg_radius40_f5f5f5)
        } else {
            followBtn?.setText(R.string.text_join)
            followBtn?.setTextColor(ContextCompat.getColor(context, R.color.c0177e1))
            followBtn?.setBackgroundResource(R.drawable.bg_selector_stroke_blue_btn)
        }
    }

    /**
     * Set follow enabled
     *
     * @param joined     Is joined
     */
    fun setFollowEnabled(joined: Boolean) {
        // Enabled when not joined, or when following is not allowed. For example, joined=true with
        // allowFollow=true disables the button, while joined=true with allowFollow=false leaves it
        // enabled.
        followBtn?.isEnabled = !joined || !allowFollow
    }

    /**
     * Show loading state
     */
    private fun showLoadingState() {
        followBtn?.isEnabled = false
        // The label is cleared so only the spinner shows; updateFollowState restores it in
        // onJoinResult.
        followBtn?.text = ""
        loadingView?.visibility = View.VISIBLE
        loadingView?.start()
    }

    /**
     * On join result
     *
     * @param isJoined      Is joined
     */
    fun onJoinResult(isJoined: Boolean) {
        // Reverses showLoadingState: it stops and hides the spinner, restores the label and style,
        // and recomputes whether the button is enabled.
        loadingView?.stop()
        loadingView?.visibility = View.GONE
        updateFollowState(isJoined)
        setFollowEnabled(isJoined)
    }

    /**
     * On destroy
     *
     * @param owner             Lifecycle owner
     */
    override fun onDestroy(owner: LifecycleOwner) {
        joinDialog?.dismiss()
    }
}
