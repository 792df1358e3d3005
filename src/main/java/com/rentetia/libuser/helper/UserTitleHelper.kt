/*
 * Turns a TitleBar into a user header, with an avatar, level, nickname and creation time in the
 * content area, plus an optional follow button and menu on the right. Construction inflates both
 * parts at once, and when the right part is shown it also subscribes to EventBus so that
 * RelationChangeEvents for the same user update the button. A follow click checks login, shows a
 * spinner and asks LoginRepository to flip the follow state. Both success and failure write the
 * new relationship back into userInfo, notify the RelationListener and restore the button.
 * onDestroy unregisters from EventBus, but only runs if the caller adds this helper as an observer
 * to a Lifecycle.
 */
package com.rentetia.libuser.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.UserLevelView
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.rentetia.baselibrary.weight.SixWayShapeView
import com.rentetia.imagego.core.strategy.ImageLoader

import org.greenrobot.eventbus.ThreadMode

import unnamed.DensityUtils
import unnamed.ImageCallback
import unnamed.LoginManager
import unnamed.LoginRepository
import unnamed.RelationshipUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.TimeFormatUtils
import unnamed.TitleBar
import unnamed.ToastUtils
import unnamed.RelationChangeEvent
import unnamed.clickNoRepeat
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 标题栏使用用户信息的
 *
 */
class UserTitleHelper(private var titleDelegate: TitleBar,
                      showRightTitle: Boolean = true,
                      private var isSelf: Boolean = false,
                      var userInfo: SimpleUserInfo? = null,
                      private val compact: Boolean? = false) : DefaultLifecycleObserver {
    /**
     * Taken from the title bar and used for the login check, colours and time formatting; only
     * this class can reassign it.
     */
    var context: Context = titleDelegate.context
        private set

    /**
     * Assigned in initUserContent during init, so these lateinit views are ready once the
     * constructor returns.
     */
    lateinit var mUserContent: View
    lateinit var authorPhotoIv: SixWayShapeView
    lateinit var mLevelIv: UserLevelView

    lateinit var authorNicknameTv: AppCompatTextView
    lateinit var authorCreateTimeTv: AppCompatTextView

    /**
     * Left null when showRightTitle is false; all follow-state calls go through ?. and then do
     * nothing.
     */
    private var rightTitleView: View? = null
    var followBtn: AppCompatTextView? = null
    var menuIv: AppCompatImageView? = null
    var followLoading: QMUILoadingView? = null
    private val followHelper = LoginRepository()
    /**
     * Receives the resulting relationship after each follow attempt, whether it succeeds or fails.
     */
    var listener: RelationListener? = null

    init {
        initUserContent()
        if (showRightTitle) {
            initRightTitle()
            registerEventBus()
        }
    }

    private fun initUserContent() {
        titleDelegate.contentLayout.visibility = View.VISIBLE
        mUserContent = LayoutInflater.from(titleDelegate.context).inflate(R.layout.common_title_user, null)
        mLevelIv = mUserContent.findViewById(R.id.levelTv)
        authorPhotoIv = mUserContent.findViewById(R.id.authorPhoto)
        authorNicknameTv = mUserContent.findViewById(R.id.authorNickNameTv)
        authorCreateTimeTv = mUserContent.findViewById(R.id.authorCreateTimeTv)
        // A height of 0 with top and bottom tied to the content layout's id lets ConstraintLayout
        // stretch the user row to the full height of that area.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams.topToTop = titleDelegate.contentLayout.id
        layoutParams.bottomToBottom = titleDelegate.contentLayout.id
        mUserContent.layoutParams = layoutParams
        // compact is nullable, so comparing with true treats null as not compact.
        if (compact == true) {
            // 说明头像在左边距
            val lp = authorPhotoIv.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = DensityUtils.dp2px(12f)
            authorPhotoIv.layoutParams = lp
        }
        // Clears whatever the content area held before, so the user row is its only child.
        titleDelegate.contentLayout.removeAllViews()
        titleDelegate.contentLayout.addView(mUserContent)
    }

    private fun initRightTitle() {
        titleDelegate.rightLayout.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(titleDelegate.context)
        rightTitleView = inflater.inflate(R.layout.common_title_user_right, null)
        followBtn = rightTitleView?.findViewById(R.id.followBtn)
        // Clicks lead to onFollowClicked, so they are gated by the login check.
        followBtn?.clickNoRepeat { onFollowClicked() }

        menuIv = rightTitleView?.findViewById(R.id.titleBarMenuIv)
        followLoading = rightTitleView?.findViewById(R.id.mTitleBarFollowLoading)
        titleDelegate.rightLayout.addView(rightTitleView)
        // Measures with unspecified specs, which gives the right view its natural measured size.
        rightTitleView?.measure(0, 0)
        // 重置自己所在的位置
        val layoutParams = (titleDelegate.contentLayout.layoutParams as ConstraintLayout.LayoutParams)
        val lp = ConstraintLayout.LayoutParams(layoutParams)
        lp.rightToRight = ConstraintLayout.LayoutParams.UNSET
        lp.rightToLeft = titleDelegate.rightLayout.id
        titleDelegate.contentLayout.layoutParams = lp
        if (compact == true) {
            // The !! throws if the inflated right layout has no titleBarMenuIv.
            menuIv!!.visibility = View.GONE
        }
    }

    /**
     * 显示上面的创建时间
     * @param timestamp String?
     */
    fun setCreateTime(timestamp: String?) {
        // A non-numeric or null timestamp gives null and hides the view; "12345" shows the text
        // TimeFormatUtils makes from 12345.
        val tsLong = timestamp?.toLongOrNull()
        authorCreateTimeTv.visibility = if (tsLong == null) View.GONE else View.VISIBLE
        if (tsLong != null) {
            authorCreateTimeTv.text = TimeFormatUtils.formatTime(context, tsLong)
        }
    }

    private fun registerEventBus() {
        // The guard prevents a second registration, which EventBus would reject with an exception.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        // Events for other users are ignored; the local relationship is synced so the next click
        // toggles from the current state.
        if (userInfo?.userId == event.userInfo.userId) {
            // 刷新关注状态
            val followed = RelationshipUtils.isFollowed(event.userInfo.relationship)
            userInfo?.relationship = event.userInfo.relationship
            setFollowState(followed)
        }
    }

    fun onFollowClicked() {
        // The follow request is sent only when checkLogin reports the user as logged in.
        val logged = LoginManager.checkLogin(context, 3)
        if (logged) {
            doFollow()
        }
    }

    private fun doFollow() {
        // Without userInfo this returns before the spinner starts, leaving the button as it was.
        val mUserInfo = userInfo ?: return
        showFollowLoading()
        // The repository gets a copy, and the held userInfo changes only inside the callbacks.
        val userInfoSimple = mUserInfo.copy()
        val isFollowed = RelationshipUtils.isFollowed(userInfoSimple.relationship)
        // Asks for the opposite of the current state: if already followed it sends false
        // (unfollow), otherwise true.
        followHelper.followUser(userInfoSimple, !isFollowed,
                object : ResultCallback<Int> {
                    override fun onSuccess(t: Int?) {
                        // The !! throws if a success arrives with a null relationship.
                        mUserInfo.relationship = t!!
                        val followed = RelationshipUtils.isFollowed(mUserInfo.relationship)
                        listener?.onRelationChanged(mUserInfo.relationship)
                        onFollowFinished(followed)
                    }

                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        when (code) {
                            // Code 508 is handled as a completed follow and 509 as a completed
                            // unfollow; any other code keeps the existing relationship.
                            508 -> {
                                mUserInfo.relationship = RelationshipUtils.addFollowRelation(mUserInfo.relationship)
                                listener?.onRelationChanged(mUserInfo.relationship)
                                onFollowFinished(true)
                            }
                            509 -> {
                                mUserInfo.relationship = RelationshipUtils.removeFollowRelation(mUserInfo.relationship)
                                listener?.onRelationChanged(mUserInfo.relationship)
                                onFollowFinished(false)
                            }
                            else -> {
                                val followed = RelationshipUtils.isFollowed(mUserInfo.relationship)
                                listener?.onRelationChanged(mUserInfo.relationship)
                                onFollowFinished(followed)
                            }
                        }
                        // Runs for every failure code, including 508 and 509; a null or empty msg
                        // falls back to text_fail.
                        ToastUtils.show(if (TextUtils.isEmpty(msg)) {
                            R.string.text_fail
                        } else {
                            msg!!
                        })
                    }
                })
    }

    /**
     * Changes only text, colour and background; enabling is handled separately by
     * setFollowEnabled.
     */
    fun setFollowState(followed: Boolean) {
        if (followed) {
            followBtn?.setText(R.string.text_follow_done)
            followBtn?.setTextColor(ContextCompat.getColor(context, R.color.caaaaaa))
            followBtn?.setBackgroundResource(R.drawable.bg_radius40_f5f5f5)
        } else {
            followBtn?.setText(R.string.text_follow)
            followBtn?.setTextColor(ContextCompat.getColor(context, R.color.c1987ea))
            followBtn?.setBackgroundResource(R.drawable.bg_selector_stroke_blue_btn)
        }
    }

    fun setFollowEnabled(enabled: Boolean) {
        // Only enabled = true with isSelf disables the button. Passing false enables it for
        // everyone, so onFollowFinished(false) re-enables it even on one's own profile.
        followBtn?.isEnabled = if (enabled) isSelf.not() else true
    }

    /**
     * Disabling the button blocks repeat requests while one is pending, and clearing its text
     * leaves the spinner visible on its own.
     */
    private fun showFollowLoading() {
        followBtn?.isEnabled = false
        followBtn?.text = ""
        followLoading?.visibility = View.VISIBLE
        followLoading?.start()
    }


    /**
     * The followed flag drives both the look and, through setFollowEnabled, whether the button is
     * clickable.
     */
    fun onFollowFinished(followed: Boolean) {
        followLoading?.stop()
        followLoading?.visibility = View.GONE
        setFollowState(followed)
        setFollowEnabled(followed)
    }

    /**
     * Receives the raw relationship value written into userInfo.
     */
    interface RelationListener {
        fun onRelationChanged(relation: Int)
    }

    /**
     * 监听是否有关注状态的更改
     * @param listener RelationListener
     */
    fun bindListener(listener: RelationListener) {
        // Replaces any earlier listener, so only one is notified.
        this.listener = listener
    }

    /**
     * 加载作者头像
     * @param url String?
     * @param defaultRes Int
     */
    fun loadAuthorPhoto(url: String?, defaultRes: Int) {
        // A loaded drawable is set on the avatar, and load errors are ignored.
        ImageLoader.loadImage(url, authorPhotoIv, defaultRes, listener = object : ImageCallback {
            override fun onSuccess(drawable: Drawable?) {
                authorPhotoIv.setImageDrawable(drawable)
            }

            override fun onError(error: String) {
            }
        })
    }

}
