package com.rentetia.sdprinter.module.user

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.api.DRouter
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.helper.RequestState
import com.rentetia.m.exp.sign.SignHelper
import com.rentetia.moduleaide.module.about.AboutUsActivity
import com.rentetia.moduleuser.module.follow.FollowFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.collect.MineAllCollectActivity
import com.rentetia.sdprinter.module.setting.SettingActivity
import com.rentetia.sdprinter.module.user.download.MineDownLoadActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.FragmentHomeMineBinding
import unnamed.LoginManager
import unnamed.LoginSession
import unnamed.ResultCallback2
import unnamed.RouteNavigator
import unnamed.SignApi
import unnamed.SignProgressListener
import unnamed.SignService
import unnamed.ToastUtils
import unnamed.UserInfoHelper
import unnamed.clicks

/**
 * The "My" tab of the home screen: the fragment_home_mine2 layout through its data binding. Signed out it shows the
 * sign-in prompt; signed in the user's card (avatar, name, counts, loaded into LoginConstant) and the daily check-in.
 * Its entries open the pages only this tab opens: favourites, downloads, my content, settings and About.
 */
class Mine2Fragment : BaseFragment() {

    lateinit var mDataBind: FragmentHomeMineBinding

    private val signHelper by lazy { SignHelper() }

    private val signService by lazy { SignService(SignApi()) }

    private val checkInDays = Ref.IntRef()
    private val checkInPoints = Ref.IntRef()
    private val checkInCallback by lazy { CheckInCallback(checkInDays, this, checkInPoints) }

    override fun getLayoutId(): Int = R.layout.fragment_home_mine2

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mDataBind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mDataBind.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mDataBind.titleBar.root.clicks { LoginManager.openLogin(requireContext(), LoginOpenModeEnum.NORMAL) }
        mDataBind.mineItem.headerLayout.clicks { RouteNavigator.openUserHome(this, LoginSession.getUserId2()) }
        mDataBind.mineItem.primaryText.clicks { openFollowList(true) }
        mDataBind.mineItem.secondaryText.clicks { openFollowList(false) }
        mDataBind.mineCenterBanner.root.clicks { MineAllCollectActivity.launch(this) }
        mDataBind.mineLoginView.root.clicks { startActivity(Intent(requireContext(), MineDownLoadActivity::class.java)) }
        mDataBind.mineCenterPay.root.clicks { DRouter.build("/group/content").start(requireContext()) }
        mDataBind.mineCenter2.itemText.setText(R.string.setting)
        mDataBind.mineCenter2.itemText.clicks { startActivity(Intent(requireContext(), SettingActivity::class.java)) }
        mDataBind.mineCenter.itemText.setText(R.string.m_aide_text_about_us)
        mDataBind.mineCenter.itemText.clicks { startActivity(Intent(requireContext(), AboutUsActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        val loggedIn = LoginManager.isLoggedIn()
        mDataBind.titleBar.root.visibility = if (loggedIn) View.GONE else View.VISIBLE
        mDataBind.constraintRoot.visibility = if (loggedIn) View.VISIBLE else View.GONE
        mDataBind.layoutMember.root.visibility = if (loggedIn) View.VISIBLE else View.GONE
        if (loggedIn) {
            LoginConstant.getUserInfo()?.let { showUser(it) }
            loadUserInfo()
            loadCheckIn()
        }
    }

    /** Loads the user's info from the server into LoginConstant (kept for the next start too), then shows it. */
    private fun loadUserInfo() {
        UserInfoHelper.refreshUserInfo(object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                val info = LoginConstant.getUserInfo()
                if (result == true && info != null && view != null) showUser(info)
            }
        }, LoginSession.getUserId2(), RequestState.FORCE)
    }

    private fun showUser(info: AdminLoginInfoBeanNew) {
        val card = mDataBind.mineItem
        val counts = info.statisticUserInfo
        ImageLoader.loadImage(info.profileUserInfo.base.avatar, card.iconView, com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
        card.titleText.text = info.profileUserInfo.base.nickName
        card.primaryText.text = "${counts.followCount} ${getString(R.string.text_follow_done)}"
        card.secondaryText.text = "${counts.fansCount} ${getString(R.string.text_title_fans)}"
        card.actionText.text = "${counts.likeCount} ${getString(R.string.title_likes)}"
    }

    /** The user's own follow list, or their fans with [isFollow] false ("/follow/list" reads "user_id", "is_follow"). */
    private fun openFollowList(isFollow: Boolean) {
        val bundle = Bundle().apply {
            putLong("user_id", LoginSession.getUserId2().toLongOrNull() ?: 0L)
            putBoolean("is_follow", isFollow)
        }
        val title = if (isFollow) R.string.text_follow else R.string.text_title_fans
        CommonActivity.startFromFragment(this, getString(title), FollowFragment::class.java, bundle)
    }

    /** Hands today's check-in (the streak, the points it gives, whether it is done) to [CheckInCallback]. */
    private fun loadCheckIn() {
        lifecycleScope.launch {
            val state = runCatching { signService.queryCheckInPopup()?.result }.getOrNull() ?: return@launch
            checkInCallback.onCheckInInfo(state.continueDays, state.rewards?.firstOrNull { it.rewardType == 2 }?.rewardValue ?: 0)
            checkInCallback.onCheckInResult(state.hasDid)
        }
    }

    /** Checks in for today; the check-in dialog shows over the activity holding this tab, then the streak is read again. */
    fun openCheckIn() {
        val activity = activity ?: return
        signHelper.listener = object : SignProgressListener {
            override fun onResult(success: Boolean) {
                if (success) loadCheckIn()
            }

            override fun playContinueDays(days: Int) {}

            override fun onShow() = signHelper.showSignDialog(activity)
        }
        signHelper.checkAndPopupSign()
    }

    /** Shows the points the user holds before checking in today. */
    fun showCheckInPoints(points: Int) {
        ToastUtils.show("+$points")
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine2Fragment = Mine2Fragment()
    }
}
