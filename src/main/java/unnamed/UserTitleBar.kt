/*
 * Fills a TitleBar's content area with an author header (avatar, nickname, create time, level, VIP
 * and modeler badges) and, when showRight is set, its right area with a follow button, a loading
 * spinner and a menu icon. A follow tap passes a login check, then UserRepository is asked to
 * toggle the relationship; the callback writes the result into authorInfo, notifies
 * relationListener and redraws the button. With showRight the instance also subscribes to the
 * default EventBus for SimpleUserInfoHolder events about the same user. Unregistering happens in
 * onDestroy, which runs only after the instance is added as an observer to a lifecycle.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.SixWayShapeView
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.qmuiteam.qmui.widget.QMUILoadingView
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserTitleBar(
    private val titleDelegate: TitleBar,
    showRight: Boolean = true,
    private val clickUnFollow: Boolean = false,
    var authorInfo: SimpleUserInfo? = null,
    private val isPost: Boolean? = false,
) :
    DefaultLifecycleObserver {

    /**
     * Reused for colors, time formatting and the login check.
     */
    private val context: Context = titleDelegate.context
    private val followPresenter = UserRepository()

    /**
     * Stays null when showRight is false; the same holds for followBtn and menuIv, which is why
     * they are reached through safe calls.
     */
    private var followLoading: QMUILoadingView? = null
    private var titleBarRightView: View? = null
    var followBtn: AppCompatTextView? = null
        private set
    var menuIv: AppCompatImageView? = null
        private set
    /**
     * These lateinit views are assigned by initUserView during init, so they are ready once
     * construction returns.
     */
    lateinit var mUserContent: View
    lateinit var titleVip: View
    lateinit var authorPhotoIv: SixWayShapeView
    lateinit var authorNicknameTv: AppCompatTextView
    lateinit var authorCreateTimeTv: AppCompatTextView
    lateinit var mLevelIv: UserLevelView
    lateinit var ivModeler: AppCompatImageView

    val followSuccessListener: (() -> Unit)? = null
    /**
     * Receives the stored relationship after every follow request, on success and on each error
     * branch.
     */
    var relationListener: RelationListener? = null

    init {
        initUserView()
        // Without showRight there is no follow button and no EventBus subscription, so
        // relationship events are never received.
        if (showRight) {
            initRightView()
            registerEventBus()
        }
    }

    private fun initUserView() {
        titleDelegate.contentLayout.visibility = View.VISIBLE
        mUserContent = LayoutInflater.from(titleDelegate.context)
            .inflate(R.layout.common_title_user, null)
        mLevelIv = mUserContent.findViewById(R.id.levelTv)
        titleVip = mUserContent.findViewById(R.id.titleVip)
        ivModeler = mUserContent.findViewById(R.id.iv_modeler)
        authorPhotoIv = mUserContent.findViewById(R.id.authorPhoto)
        authorNicknameTv = mUserContent.findViewById(R.id.authorNickNameTv)
        authorCreateTimeTv = mUserContent.findViewById(R.id.authorCreateTimeTv)
        // Full width with height pinned to the top and bottom of contentLayout, so the header
        // fills the content area's height.
        val begin = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        begin.topToTop = titleDelegate.contentLayout.id
        begin.bottomToBottom = titleDelegate.contentLayout.id
        mUserContent.layoutParams = begin
        // In post mode the avatar gets an extra 12dp left margin.
        if (isPost == true) {
            val beforeLp = authorPhotoIv.layoutParams as ConstraintLayout.LayoutParams
            beforeLp.leftMargin = DensityUtils2.dp2px(12f)
            authorPhotoIv.layoutParams = beforeLp
        }
        // Clearing first makes the header replace whatever contentLayout held.
        titleDelegate.contentLayout.removeAllViews()
        titleDelegate.contentLayout.addView(mUserContent)
    }


    private fun initRightView() {
        titleDelegate.rightLayout.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(titleDelegate.context)
        titleBarRightView = inflater.inflate(R.layout.common_title_user_right, null)
        followBtn = titleBarRightView?.findViewById(R.id.followBtn)
        followBtn?.clickWithTrigger {
            onFollowClick()
        }
        menuIv = titleBarRightView?.findViewById(R.id.titleBarMenuIv)
        followLoading = titleBarRightView?.findViewById(R.id.mTitleBarFollowLoading)
        titleDelegate.rightLayout.addView(titleBarRightView)
        titleBarRightView?.measure(0, 0)
        val layoutParams =
            titleDelegate.contentLayout.layoutParams as ConstraintLayout.LayoutParams
        // Copies contentLayout's params, unhooks its right edge from the parent and chains it to
        // rightLayout's left, so the header ends where the follow area starts.
        val afterLp = ConstraintLayout.LayoutParams(layoutParams)
        afterLp.rightToRight = ConstraintLayout.LayoutParams.UNSET
        afterLp.rightToLeft = titleDelegate.rightLayout.id
        titleDelegate.contentLayout.layoutParams = afterLp
        if (isPost == true) {
            menuIv!!.visibility = View.GONE
        }
    }


    private fun registerEventBus() {
        // EventBus throws when a subscriber is registered twice, so registration is skipped if
        // already present.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }


    /**
     * Does nothing when authorInfo is null; otherwise shows the spinner before sending.
     */
    private fun requestFollow() {
        authorInfo?.let {
            showFollowLoading()
            // The request receives a copy, while the callbacks write into the original it held by
            // authorInfo.
            val authorInfo = it.copy()
            // The request asks for the opposite of the current state: if the left side already
            // follows, false is sent to unfollow.
            val follow = RelationshipUtil.isLeftRelation(authorInfo.relationship)
            followPresenter.followUser(
                authorInfo,
                !follow,
                object : ResultCallback2<Int> {
                    override fun onSuccess(result: Int?) {
                        // The returned relationship replaces the stored one, and its left side
                        // decides the button state and whether followSuccessListener runs.
                        it.relationship = result!!
                        val newLeft =
                            RelationshipUtil.isLeftRelation(it.relationship)
                        //发送
                        relationListener?.onRelationChanged(it.relationship)
                        onFollowResult(newLeft)
                        if (newLeft) {
                            followSuccessListener?.invoke()
                        }
                    }

                    override fun onError(errorCode: Int, errMsg: String?, throwable: Throwable?) {
                        // 508 moves the relationship forward and shows followed, 509 moves it
                        // backward and shows not followed, and any other code keeps it and redraws
                        // from it.
                        when (errorCode) {
                            508 -> {
                                it.relationship = RelationshipUtil.toForward(it.relationship)
                                relationListener?.onRelationChanged(it.relationship)
                                onFollowResult(true)
                            }
                            509 -> {
                                it.relationship = RelationshipUtil.toBackward(it.relationship)
                                relationListener?.onRelationChanged(it.relationship)
                                onFollowResult(false)
                            }
                            else -> {
                                val left =
                                    RelationshipUtil.isLeftRelation(it.relationship)
                                relationListener?.onRelationChanged(it.relationship)
                                onFollowResult(left)
                            }
                        }
                        // A toast follows every error, falling back to text_fail when errMsg is
                        // null or empty.
                        ToastUtils.showToast(if (TextUtils.isEmpty(errMsg)) R.string.text_fail else errMsg!!)
                    }
                })
        }
    }


    fun updateModelerVisibility(isModeler: Boolean) {
        ivModeler.visibility = if (isModeler) View.VISIBLE else View.GONE
    }

    /**
     * The size tag is set before loading so the loader can read it; the VIP look comes from
     * authorInfo, not the arguments, so authorInfo should be set first.
     */
    fun loadAvatar(avatarUrl: String?, defaultId: Int) {
        authorPhotoIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_105,h_105")
        ImageLoader.loadImage(avatarUrl, authorPhotoIv, defaultId)
        authorInfo?.let {
            // Only a VIP turns the badge on and switches to shape 6; nothing here hides it again,
            // so a non-VIP author keeps whatever an earlier call set.
            if (it.isVip()) {
                authorPhotoIv.setShapeSum(6)
                titleVip.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Null, empty or non-numeric input such as "abc" fails toLongOrNull and hides the view; a
     * numeric string is formatted by TimeFormatUtils.
     */
    fun setCreateTime(createTime: String?) {
        val time = createTime?.toLongOrNull()
        authorCreateTimeTv.isVisible = time != null
        if (time != null) {
            authorCreateTimeTv.text = TimeFormatUtils.formatTime(context, time)
        }
    }

    /**
     * Disabled only when both isFollow and clickUnFollow are true; for example isFollow true with
     * clickUnFollow false leaves the button enabled.
     */
    fun updateFollowEnabled(isFollow: Boolean) {
        followBtn?.isEnabled = !isFollow || !clickUnFollow
    }

    fun updateFollowButton(isFollow: Boolean) {
        if (isFollow) {
            followBtn?.setText(R.string.text_follow_done)
            followBtn?.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.caaaaaa))
            followBtn?.setBackgroundResource(R.drawable.bg_radius40_f5f5f5)
        } else {
            followBtn?.setText(R.string.text_follow)
            followBtn?.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651))
            followBtn?.setBackgroundResource(R.drawable.bg_selector_stroke_blue_btn)
        }
    }

    /**
     * Stops and hides the spinner, then restores the text that showFollowLoading cleared, along
     * with colors and enabled state.
     */
    fun onFollowResult(follow: Boolean) {
        followLoading?.stop()
        followLoading?.isVisible = false
        updateFollowButton(follow)
        updateFollowEnabled(follow)
    }

    /**
     * Blanking and disabling the button lets the spinner show in its place and blocks repeat taps
     * until onFollowResult runs.
     */
    fun showFollowLoading() {
        followBtn?.isEnabled = false
        followBtn?.text = ""
        followLoading?.isVisible = true
        followLoading?.start()
    }

    /**
     * The request is sent only when ensureLoggedIn returns true.
     */
    fun onFollowClick() {
        if (LoginManager.ensureLoggedIn(
                context,
                3
            )
        ) {
            requestFollow()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterEventBus()

    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Matches on userId and updates the stored relationship and the button's text and colors, but
     * not its enabled state, and relationListener is not called.
     */
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        val oldUserInfo = authorInfo
        if (oldUserInfo != null) {
            if (oldUserInfo.userId == event.userInfo.userId) {
                val follow = RelationshipUtil.isLeftRelation(event.userInfo.relationship)
                authorInfo?.relationship = event.userInfo.relationship
                updateFollowButton(follow)
            }
        }
    }

    /**
     * Implemented by hosts that want the raw relationship value after each follow attempt.
     */
    interface RelationListener {
        fun onRelationChanged(relationShip: Int)
    }
}
