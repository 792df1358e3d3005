package com.rentetia.sdprinter.module.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.exp.sign.SignHelper
import com.rentetia.sdprinter.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.FragmentHomeMineBinding
import unnamed.LoginManager
import unnamed.SignApi
import unnamed.SignProgressListener
import unnamed.SignService
import unnamed.ToastUtils

/**
 * The "My" tab of the home screen: the fragment_home_mine2 layout through its data binding, with
 * the daily check-in opened from it.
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

    override fun onResume() {
        super.onResume()
        if (LoginManager.isLoggedIn()) loadCheckIn()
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
