/*
 * Fills the header of a circle's index screen from a circle item: background color, name,
 * description, location, like and post counts, avatar, member avatars and the join button.
 * setCircleItem is the entry point; it stores groupInfo before calling bindGroupInfo, because that
 * method and updateFollowButton read the field for type, post count, user count and button color.
 * The join button goes through a loading cycle: confirming the dialog calls followGroup, which
 * shows a spinner and asks the presenter to join. The spinner stays until finishFollowLoading
 * runs, from a later bindGroupInfo or from outside. Click handlers read circleItem and groupInfo
 * when tapped, not when bound.
 */
package com.rentetia.m.group.module.index

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.imagego.core.R as CoreR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.R as QmuiR
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import unnamed.AnalyticsTracker
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.GroupExitDialogHelper
import unnamed.GroupRouter
import unnamed.GroupView
import unnamed.LoginManager
import unnamed.MemberAvatarItemBinding
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.clickWithTrigger

/**
 * Uses the activity to reach its header view binding and the presenter to run join, share and
 * group-info requests.
 */
class GroupHeaderBinder(private val activity: CircleIndexActivity,private val presenter: GroupView) {
    /**
     * Whole item from the last setCircleItem; it is assigned only after binding, so it is null
     * until the first bind finishes and the header and member taps do nothing until then.
     */
    private var circleItem: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>? = null
    /**
     * Readable from outside but written only by setCircleItem, before binding, so the bind methods
     * can read it.
     */
    var groupInfo: GroupInfoBean? = null
        private set

    /**
     * Created on the first non-owner tap and reused by both join click handlers.
     */
    private var joinDialog: GroupExitDialogHelper? = null

    /**
     * 关注圈子
     */
    private fun followGroup(groupInfoBean: GroupInfoBean) {
        // Disables the button before the request so repeated taps can't send a second join while
        // one is pending.
        showFollowLoading()
        presenter.toJoinCircle(groupInfoBean)
    }

    /**
     * 关注按钮文案切换
     */
    fun updateFollowButton(isFollow: GroupInfoBean){
        // Checked before isJoined, so an owner is never shown a join button whatever isJoined
        // says.
        if (isFollow.isOwner) {
            activity.binding.header.joinButton.visibility = View.GONE
        } else if (isFollow.isJoined) {
            activity.binding.header.joinButton.visibility = View.VISIBLE
            activity.binding.header.joinButton.setText(R.string.text_join_done)
            activity.binding.header.joinButton.setTextColor(ContextCompat.getColor(activity.binding.header.joinButton.context, QmuiR.color.qmui_config_color_50_white))
            activity.binding.header.joinButton.setBackgroundResource(com.rentetia.m.group.R.drawable.bg_shape_50_white_btn)
        } else {
            activity.binding.header.joinButton.visibility = View.VISIBLE
            activity.binding.header.joinButton.setText(R.string.text_join)
            // The color comes from the groupInfo field, not the parameter, and parseColor throws
            // if that string can't be parsed.
            activity.binding.header.joinButton.setTextColor(Color.parseColor(groupInfo?.backColor))
            activity.binding.header.joinButton.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_shape_white_btn)
        }
        // Tapping anywhere on the header logs the event and opens the circle's info page once
        // circleItem is set.
        activity.binding.header.root.clickWithTrigger {
            AnalyticsTracker.getInstance().trackEvent("5")
            circleItem?.let {
                GroupRouter.openGroupInfo(activity, it)
            }
        }
        activity.binding.header.joinButton.clickWithTrigger {
            // Continues only when ensureLoggedIn returns true.
            if (LoginManager.ensureLoggedIn(activity, 3)) {
                AnalyticsTracker.getInstance().trackEvent("1")
                // The current joined state decides which confirmation the dialog shows.
                if (joinDialog == null){
                    joinDialog = GroupExitDialogHelper(activity)
                }
                joinDialog?.showLeaveConfirm(groupInfo?.isJoined?:false,FollowCallback(this))
            }
        }
    }

    /**
     * 显示关注按钮loading状态
     */
    private fun showFollowLoading() {
        activity.binding.header.joinButton.isEnabled = false
        // Text is cleared so only the spinner shows; updateFollowButton, called from
        // finishFollowLoading, puts it back.
        activity.binding.header.joinButton.text = ""
        activity.binding.header.loadingView.visibility = View.VISIBLE
        activity.binding.header.loadingView.start()
    }

    /**
     * 关闭关注圈按钮Loading状态
     */
    fun finishFollowLoading(follow: GroupInfoBean) {
        activity.binding.header.loadingView.stop()
        activity.binding.header.loadingView.visibility = View.INVISIBLE
        activity.binding.header.joinButton.isEnabled = true
        // Redraws text, colors and click handlers for the state in the passed bean, e.g. a joined
        // bean shows the done label.
        updateFollowButton(follow)
    }

    /**
     * 绑定圈子详情信息
     */
    fun bindGroupInfo(info: GroupInfoBean) {
        // parseColor throws IllegalArgumentException for a backColor it can't parse.
        activity.binding.headerBackground.setBackgroundColor(Color.parseColor(info.backColor))
        activity.binding.header.descriptionView.text = info.description
        // Hidden both when the location is missing and when its poiName is empty.
        if (TextUtils.isEmpty(info.location?.poiName)) {
            activity.binding.header.locationView.visibility = View.GONE
        } else {
            activity.binding.header.locationView.visibility = View.VISIBLE
            activity.binding.header.locationView.text = info.location?.poiName ?: ""
        }
        if (info.likeNumber > 0) {
            activity.binding.header.likeView.visibility = View.VISIBLE
            // Quantity only picks the plural form: 1 like gives 1 and any count above 1 gives 2,
            // so 5 likes picks the plural form; the number shown comes from formatCountNullable.
            val quantity = if (info.likeNumber > 1) {
                2
            } else {
                1
            }
            activity.binding.header.likeView.text = activity.resources.getQuantityString(R.plurals.text_people_like,
                quantity,
                FormatUtils.formatCountNullable(info.likeNumber))
        } else {
            activity.binding.header.likeView.visibility = View.GONE
        }
        // Stores the size string on the view under load_image_size before the avatar is loaded.
        activity.binding.header.avatarView.setTag(CoreR.id.load_image_size, "w_180,h_180")
        ImageLoader.showRound(info.avatar, activity.binding.header.avatarView, DensityUtils.dpToPx(5f),
            RoundType.ALL, R.mipmap.m_model_ic_placeholder_120x120)
        activity.binding.header.avatarView.clickWithTrigger {
            PicturePreviewLauncher.openPreview(0, info.avatar, activity)
        }

        // Type is read from the groupInfo field, which setCircleItem sets to this same bean first;
        // type 2 hides the join button and skips finishFollowLoading, so no follow state is drawn.
        if (groupInfo?.type == 2){
            activity.binding.header.joinButton.visibility = View.GONE
            val spannableString = SpannableStringBuilder()
            ContextCompat.getDrawable(activity, com.rentetia.m.group.R.mipmap.m_group_index_ower_ch_bg)?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val imageSpan = QMUIAlignMiddleImageSpan(it, -100)
                imageSpan.setAvoidSuperChangeFontMetrics(true)
                // The image span covers both placeholder characters, so the badge replaces them
                // and is followed by a space and the name.
                val textStr = "[]"
                val s = SpannableString(textStr)
                s.setSpan(imageSpan, 0, textStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.append(s)
                spannableString.append(" ")
                spannableString.append(info.name)
            }
            activity.binding.header.nameView.text = spannableString

        }else{
            activity.binding.header.nameView.text = info.name
            // Also ends any loading state and installs the follow click handlers.
            finishFollowLoading(info)
        }
        // Shown when there is no groupInfo or its post count is nonzero; with groupInfo null the
        // text below uses a count of 0.
        activity.binding.header.postCountView.visibility = if (groupInfo == null || groupInfo!!.postCount != 0L) {
            View.VISIBLE
        } else {
            View.GONE
        }
        activity.binding.header.postCountView.text = String.format(activity.resources.getString(
            com.rentetia.m.group.R.string.m_group_text_circle_info_post), FormatUtils.formatCountNullable(groupInfo?.postCount?:0L))

        // Opens the info page on its people tab.
        activity.binding.header.membersView.clickWithTrigger {
            circleItem?.let {
                AnalyticsTracker.getInstance().trackEvent("6")
                GroupRouter.openGroupInfo(activity, it, CircleGroupInfoActivity.HomeCrateIndex.TAB_PEOPLE.index)
            }
        }
        activity.binding.header.joinButton.clickWithTrigger {
            // isOwner comes from the bound bean, userCount from groupInfo at tap time. An owner
            // with other members (userCount above 1) goes to the transfer list with request code
            // 1000; a sole owner gets the share action instead.
            if (info.isOwner) {
                if ((groupInfo?.userCount?:0)>1){
                    val bundle = Bundle()
                    bundle.putSerializable("CircleInfo", presenter.getGroupInfo())
                    val routeRequest = DRouter.build("/group/transferList").putExtras(bundle)
                    RouteNavigator.navigateForResult(activity, routeRequest!!, 1000)
                }else{
                    presenter.showShare(activity)
                }
            }else{
                // Non-owners get the same lazily created dialog as in updateFollowButton, passed
                // the current joined state.
                if (joinDialog == null){
                    joinDialog = GroupExitDialogHelper(activity)
                }
                joinDialog?.showLeaveConfirm(groupInfo?.isJoined?:false,FollowCallback(this))
            }
        }
    }

    /**
     * 绑定圈子成员头像
     */
    private fun bindMemberAvatars(userList: List<SimpleUserInfo>) {
        // Clears earlier avatars so a rebind doesn't stack them.
        activity.binding.header.memberAvatarContainer.removeAllViews()
        // Walks the list backwards: for users A, B, C, index 0 adds C, then B, then A.
        userList.forEachIndexed { index, _ ->
            val user = userList[userList.size - index - 1]
            val binding = MemberAvatarItemBinding.inflate(activity.layoutInflater)
            binding.avatarView.setTag(CoreR.id.load_image_size, "w_75,h_75")
            ImageLoader.showBorder(user.avatarUrl, binding.avatarView, DensityUtils.dpToPx(1.5f), -1,
                com.rentetia.m.group.R.drawable.avatar_with_white_border)
            binding.avatarView.clickWithTrigger {
                GroupRouter.openUserProfile(activity, user)
            }
            activity.binding.header.memberAvatarContainer.addView(binding.root)
            // The crown's params are changed in place after the view is added; level 1 sets end
            // and bottom margins, while levels 2 and 3 share right and bottom margins and differ
            // only in image.
            val layoutParams = binding.crownView.layoutParams as ConstraintLayout.LayoutParams
            // A nonzero level outside 1 to 3 leaves the crown visible with the layout's own image
            // and margins.
            if (user.crownLevel != 0) {
                binding.crownView.visibility = View.VISIBLE
                when (user.crownLevel) {
                    1 -> {
                        layoutParams.marginEnd = DensityUtils.dpToPx(8f)
                        layoutParams.bottomMargin = DensityUtils.dpToPx(9.5f)
                        binding.crownView.setImageResource(com.rentetia.m.group.R.mipmap.m_group_circle_crown_1)
                    }

                    2 -> {
                        layoutParams.rightMargin = DensityUtils.dpToPx(9f)
                        layoutParams.bottomMargin = DensityUtils.dpToPx(16f)
                        binding.crownView.setImageResource(com.rentetia.m.group.R.mipmap.m_group_circle_crown_2)
                    }

                    3 -> {
                        layoutParams.rightMargin = DensityUtils.dpToPx(9f)
                        layoutParams.bottomMargin = DensityUtils.dpToPx(16f)
                        binding.crownView.setImageResource(com.rentetia.m.group.R.mipmap.m_group_circle_crown_3)
                    }
                }
            } else {
                binding.crownView.visibility = View.GONE
            }
        }
    }

    /**
     * item must be non-null or !! throws. Members are rebound only when userList is present,
     * otherwise the earlier avatars stay; circleItem is stored last.
     */
    fun setCircleItem(info: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>) {
        val item = info.item!!
        groupInfo = item
        bindGroupInfo(item)
        info.userList?.let {
            bindMemberAvatars(it)
        }
        circleItem = info
    }

    /**
     * Dialog listener that starts the join for the binder's current groupInfo; it is nested, not
     * inner, so it takes the binder explicitly and can still call the private followGroup.
     */
    class FollowCallback(private val binder: GroupHeaderBinder): GroupExitDialogHelper.ConfirmListener{
        override fun onConfirm() {
            binder.followGroup(binder.groupInfo!!)
        }
    }
}
