/*
 * Puts the author's avatar, name, level, member icon and follow button into a TitleBar and keeps
 * the follow button in step with the author's relationship. init adds the views to titleDelegate
 * and registers with EventBus; onDestroy, received as a lifecycle observer, unregisters. A click
 * goes through requestFollow, which checks login and logs analytics, to submitRelationship, which
 * shows a spinner and asks UserRepository to toggle the relationship. FollowRequestCallback then
 * writes the result into authorInfo, notifies listener and hides the spinner. SimpleUserInfoHolder
 * events update the button for changes made elsewhere.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.R
import com.rentetia.imagego.core.strategy.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowButtonPresenter(
    private var titleDelegate: TitleBar,
    private var clickUnFollow: Boolean,
    private var authorInfo: SimpleUserInfo?,
    private val isPost:Boolean?,
    private val source:String?
) : DefaultLifecycleObserver {
    private var context: Context = titleDelegate.context
    private val followRepository = UserRepository()
    /**
     * Inflated lazily, but first touched in setupMemberIcon during init, so it exists once
     * construction ends.
     */
    val memberBinding: TitleRightBinding by lazy {
        TitleRightBinding.inflate(LayoutInflater.from(titleDelegate.context))
    }
    val binding: TitleAuthorBinding by lazy {
        TitleAuthorBinding.inflate(LayoutInflater.from(titleDelegate.context))
    }
    private var isMine = true

    /**
     * Invoked by FollowRequestCallback only after a successful request leaves the author followed.
     */
    var followSuccessListener: (() -> Unit)? = null
        private set
    /**
     * Receives the relationship value after every request, whether it succeeded or failed.
     */
    var listener: RelationshipListener? = null

    fun submitRelationship() {
        // Does nothing when no author is bound. The repository gets a copy, but the callback gets
        // authorInfo itself, so the result updates that object. The request asks for the opposite
        // of the current follow state.
        authorInfo?.let {
            val info = it.copy()
            val isFollow = RelationshipUtil.isLeftRelation(info.relationship)
            showFollowLoading(isFollow)
            followRepository.followUser(
                info,
                !isFollow,
                FollowRequestCallback(it, this)
            )
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        // Matched by userId. The button shows the relationship carried by the event, and the
        // loading spinner is left as it is.
        if (authorInfo != null && authorInfo?.userId == event.userInfo.userId) {
            val old = RelationshipUtil.isLeftRelation(event.userInfo.relationship)
            authorInfo?.relationship = event.userInfo.relationship
            updateFollowButton(old)
        }
    }

    /**
     * Runs after the property initializers above it, so context and followRepository are set
     * before the views are built and events can arrive.
     */
    init {
        setupTitleView()
        setupMemberIcon()
        registerEventBus()
    }

    fun registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so an existing
        // registration returns early.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    fun bind(info: SimpleUserInfo, isMine: Boolean) {
        authorInfo = info
        this.isMine = isMine
        bindUserInfoViews(
            info.nickName ?: "",
            authorInfo?.avatarUrl,
            com.rentetia.baselibrary.R.mipmap.icon_avatar_default,
            authorInfo?.level ?: 1,
            info.isOfficialIdentity()
        )
        updateMemberIcon(authorInfo)
        // INVISIBLE rather than GONE on the user's own profile keeps the button's space in the
        // title.
        setFollowVisibility(if (isMine) View.INVISIBLE else View.VISIBLE)
    }

    fun updateTitleLayout(
        isAdd: Boolean,
        isScroll: Boolean = true
    ) {
        titleDelegate.titleBarLine.visibility = if (isAdd) View.GONE else View.VISIBLE
        // When isAdd is true, the title line is hidden and both spaces narrow to 12dp; otherwise
        // the left space is 45dp and the right 10dp.
        binding.leftSpace.layoutParams.width =
            DensityUtils.dp2px(if (isAdd) 12f else 45f)
        binding.rightSpace.layoutParams.width =
            DensityUtils.dp2px(if (isAdd) 12f else 10f)
    }

    fun setFollowVisibility(visible: Int) {
        binding.followLayout.visibility = visible
    }

    fun updateFollowButton(isFollow: Boolean) {
        if (isFollow) {
            binding.followIv.setImageResource(com.rentetia.ui.R.mipmap.ic_follow_btn_added)
            binding.followLayout.setBackgroundResource(com.rentetia.ui.R.drawable.bg_model_follow_btn_yes)
        } else {
            binding.followIv.setImageResource(com.rentetia.ui.R.drawable.ic_add_white_48)
            binding.followLayout.setBackgroundResource(com.rentetia.ui.R.drawable.bg_model_follow_btn_no)
        }
    }

    fun showFollowLoading(isFollow: Boolean) {
        // Disabling the layout blocks further taps until hideFollowLoading re-enables it through
        // updateFollowEnabled.
        binding.followLayout.isEnabled = false
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.start()
        binding.followIv.visibility = View.GONE
    }

    fun hideFollowLoading(follow: Boolean) {
        binding.loadingView.stop()
        binding.loadingView.visibility = View.GONE
        binding.followIv.visibility = View.VISIBLE
        updateFollowButton(follow)
        updateFollowEnabled(follow)
    }

    fun updateFollowEnabled(isFollow: Boolean) {
        // Disabled only when the author is followed and clickUnFollow is true. For example,
        // isFollow = true with clickUnFollow = true turns the button off, so it cannot toggle to
        // unfollow.
        binding.followLayout.isEnabled = !isFollow || !clickUnFollow
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun onFollowClick(v: View) = requestFollow()

    fun requestFollow() {
        if (LoginManager.ensureLoggedIn(context, 3)) {
            // Proceeds only when ensureLoggedIn returns true; isPost true maps to analytics type
            // "2", and false or null to "1".
            val analyticType = if (isPost == true){"2"} else {"1"}
            AnalyticsTracker.getInstance().trackFollow(analyticType, source?:"", "11")
            submitRelationship()
        }
    }

    fun updateMemberIcon(userInfo: SimpleUserInfo?) {
        val icon = userInfo?.memberIcon
        // Shown only for a VIP with a non-empty icon URL. Height is 14dp and width follows
        // memberIconRatio, falling back to 46dp when the ratio is null or not positive. For
        // example, a 42px height with ratio 3.0 gives a 126px width.
        if (userInfo?.isVip() == true && !icon.isNullOrEmpty()) {
            val ratio = userInfo.memberIconRatio ?: 0.0
            val height = DensityUtils.dp2px(14f)
            val width = if (ratio > 0) {
                (height * ratio).toInt()
            } else {
                DensityUtils.dp2px(46f)
            }
            binding.memberIconIv.layoutParams =
                binding.memberIconIv.layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            ImageLoader.display(icon, binding.memberIconIv)
            binding.memberIconIv.visibility = View.VISIBLE
        } else {
            binding.memberIconIv.visibility = View.GONE
        }
    }

    fun bindUserInfoViews(
        nickName: String,
        avatarUrl: String?,
        default: Int,
        level: Int,
        isOfficialIdentity: Boolean
    ) {
        binding.nameTv.text = nickName
        // Official accounts get the primary colour and the official badge; others use the normal
        // text colour.
        binding.nameTv.setTextColor(
            ContextCompat.getColor(
                context,
                if (isOfficialIdentity) com.rentetia.ui.R.color.colorPrimary else com.rentetia.ui.R.color.textNormalColor
            )
        )
        binding.ivOfficialUser.visibility =
            if (isOfficialIdentity) View.VISIBLE else View.GONE
        binding.levelView.showLevel(level)
        binding.avatarIv.setTag(
            R.id.load_image_size,
            "w_105,h_105"
        )
        ImageLoader.showBorder(
            avatarUrl,
            binding.avatarIv,
            placeHolder = default
        )
    }

    fun setupTitleView() {
        titleDelegate.contentLayout.visibility = View.VISIBLE
        titleDelegate.contentLayout.addView(
            binding.root,
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

    }

    fun setupMemberIcon() {
        // Wires the follow click, adds the member view to rightLayout, and measures it with 0
        // specs, which are MeasureSpec.UNSPECIFIED.
        binding.followLayout.clickWithTrigger() { view -> onFollowClick(view) }
        titleDelegate.rightLayout.visibility = View.VISIBLE
        titleDelegate.rightLayout.addView(memberBinding.root)
        memberBinding.root.measure(0, 0)
        // Copies contentLayout's existing constraints, clears its rightToRight constraint, and
        // anchors its right edge to rightLayout's left edge instead.
        titleDelegate.contentLayout.layoutParams = ConstraintLayout.LayoutParams(
            titleDelegate.contentLayout.layoutParams as ConstraintLayout.LayoutParams
        ).apply {
            rightToRight = ConstraintLayout.LayoutParams.UNSET
            rightToLeft = titleDelegate.rightLayout.id
        }
    }

    fun interface RelationshipListener {
        fun onRelationshipChanged(relationShip: Int)
    }

    /**
     * Holds the object passed from submitRelationship, which is authorInfo itself, so writing
     * relationship here changes what the presenter shows.
     */
    class FollowRequestCallback(
        private val userInfo: SimpleUserInfo,
        private val presenter: FollowButtonPresenter
    ) : ResultCallback2<Int> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            // 508 advances the relationship with toForward and shows the followed state. 509 moves
            // it back with toBackward and shows the unfollowed state. Any other code keeps the
            // relationship and redraws from it.
            when (code) {
                508 -> {
                    userInfo.relationship = RelationshipUtil.toForward(userInfo.relationship)
                    presenter.listener?.onRelationshipChanged(userInfo.relationship)
                    presenter.hideFollowLoading(true)
                }

                509 -> {
                    userInfo.relationship = RelationshipUtil.toBackward(userInfo.relationship)
                    presenter.listener?.onRelationshipChanged(userInfo.relationship)
                    presenter.hideFollowLoading(false)
                }

                else -> {
                    val follow = RelationshipUtil.isLeftRelation(userInfo.relationship)
                    presenter.listener?.onRelationshipChanged(userInfo.relationship)
                    presenter.hideFollowLoading(follow)
                }
            }
            // Uses the fallback string resource when msg is null or empty.
            ToastUtils.show(if (TextUtils.isEmpty(msg)) com.rentetia.baselibrary.R.string.text_fail else msg!!)
        }

        override fun onSuccess(t: Int?) {
            // The result is the new relationship value; a null result throws here.
            userInfo.relationship = t!!
            val follow = RelationshipUtil.isLeftRelation(userInfo.relationship)
            presenter.listener?.onRelationshipChanged(userInfo.relationship)
            presenter.hideFollowLoading(follow)
            if (follow) {
                presenter.followSuccessListener?.invoke()
            }
        }
    }
}
