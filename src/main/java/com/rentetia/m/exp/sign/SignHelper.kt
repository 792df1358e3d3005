/*
 * Runs the daily sign-in reward popup. checkAndPopupSign and checkSign fetch sign-in data through
 * SignService and store it in signInfo. showSignDialog then queries the user level, builds the
 * dialog and passes it to renderSignView, which reads signInfo to sum the rewards. If signInfo is
 * unset when the dialog renders, every sum is 0 and the continue-reward row stays hidden. Outcomes
 * go out through listener (playContinueDays, onShow, onResult), and checkSign also reports through
 * its own callback.
 */
package com.rentetia.m.exp.sign

import android.text.Html
import android.text.Layout
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.model.bean.LevelBean
import com.rentetia.libutils.Utils
import com.rentetia.m.exp.R
import com.rentetia.m.exp.model.entity.ExtraReward
import com.rentetia.m.exp.model.entity.SignCompletedBean
import com.rentetia.ui.R.color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DialogHelper
import unnamed.SignApi
import unnamed.SignDialogBinding
import unnamed.SignProgressListener
import unnamed.SignService
import unnamed.UserStateManager
import unnamed.WebNavigator
import unnamed.dp
import unnamed.onClickFast
import unnamed.toast

class SignHelper {
    /**
     * The last sign-in result stored by checkSign or updateSignState. renderSignView reads it
     * later, so it must be set before showSignDialog runs.
     */
    private var signInfo: SignCompletedBean? = null
    var listener: SignProgressListener? = null
    /**
     * Built once, on first use, under a lock, and then shared by every request this helper makes.
     */
    private val service: SignService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SignService(SignApi()) }

    /**
     * Fills the dialog binding and picks an animation mode: 0 plays no transition, 1 is a VIP user
     * with no reward list, and 2 is a VIP user with the reward list. type 0 is the normal popup
     * and type 1 comes from checkSign. c1 is dismissed here only by the auto-close timers.
     */
    private fun renderSignView(
        type: Int,
        context: ComponentActivity,
        bean: LevelBean?,
        lh: SignDialogBinding,
        c1: DialogHelper.DialogWrapper
    ) {
        // With type 1 the checkbox is hidden, so the close button never triggers autoSign for this
        // dialog.
        if (type == 1) {
            lh.mExpCkShow.visibility = View.GONE
        }
        // right type 27 carries the VIP multiplier
        val vipRight = bean?.rights?.firstOrNull { it.type == 27 }
        // A VIP right counts only when it exists and its value is above 0. A value of 0 or below
        // acts as no VIP right.
        val openVip = vipRight != null && vipRight.value > 0
        // The base reward is the first entry with rewardType 2, or 0 if there is none.
        val rewardValue = signInfo?.rewards?.firstOrNull { it.rewardType == 2 }?.rewardValue ?: 0
        var everydaySum = 0
        var chooseDaySum = 0
        var coiledSum = 0
        // Sorts extra rewards by type: 1 adds to chooseDaySum, 2 to coiledSum and 3 to
        // everydaySum. Other types are ignored. From each extra, only its first rewardType 2 value
        // is counted.
        signInfo?.extraRewards?.forEach {
            when (it.type) {
                1 -> {
                    chooseDaySum += it.rewards?.firstOrNull { r -> r.rewardType == 2 }?.rewardValue ?: 0
                }

                2 -> {
                    coiledSum += it.rewards?.firstOrNull { r -> r.rewardType == 2 }?.rewardValue ?: 0
                }

                3 -> {
                    everydaySum += it.rewards?.firstOrNull { r -> r.rewardType == 2 }?.rewardValue ?: 0
                }
            }
        }
        // Example: base 10, chooseDay 5, coiled 20 and everyday 3 give a sum of 38.
        val sum = rewardValue + chooseDaySum + coiledSum + everydaySum
        var mode = 0
        var sumWidth = -1
        // continueRewardInfo controls the "next reward" row. The calendar link appears only for
        // type 0.
        if (signInfo?.continueRewardInfo != null) {
            lh.mExpJumpCalendar.visibility = if (type == 0) View.VISIBLE else View.GONE
            lh.mExpNextText.visibility = View.VISIBLE
            // A pending make-up sign-in replaces the next-reward text with grey repair text.
            if (signInfo?.continueRewardInfo?.isNeedMend == true) {
                lh.mExpNextText.text = context.getString(R.string.m_exp_repair_sign)
                lh.ivFutureDou.visibility = View.GONE
                lh.mExpNextText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                lh.mExpNextText.setTextColor(context.resources.getColor(color.c_FF999999))
            } else {
                // There is no next streak reward. If a streak reward was earned today, the grey
                // finished text is shown; otherwise the whole row is hidden.
                if (null == signInfo?.continueRewardInfo?.nextContinueReward) {
                    if (coiledSum > 0) {
                        lh.mExpNextText.text = context.getString(R.string.m_exp_sign_over)
                        lh.mExpNextText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                        lh.mExpNextText.setTextColor(context.resources.getColor(color.c_FF999999))

                    } else {
                        lh.mExpJumpCalendar.visibility = View.GONE
                        lh.mExpNextText.visibility = View.GONE
                        lh.ivFutureDou.visibility = View.GONE
                    }
                } else {
                    // A missing day count shows as 0 in the formatted HTML text.
                    val continueDays =
                        signInfo?.continueRewardInfo?.nextContinueReward?.continueDays ?: 0
                    lh.mExpNextText.text = Html.fromHtml(
                        context.getString(
                            R.string.m_exp_re_sign_get,
                            continueDays.toString()
                        )
                    )

                    lh.ivFutureDou.visibility = View.VISIBLE
                    val integer = signInfo?.continueRewardInfo?.nextContinueReward?.rewards
                        ?.firstOrNull { it.rewardType == 2 }?.rewardValue
                    lh.ivFutureDou.text = "$integer"
                    lh.mExpNextText.setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15f
                    )
                    lh.mExpNextText.setTextColor(context.resources.getColor(color.c666666))
                }
            }
        } else {

            lh.mExpJumpCalendar.visibility = View.GONE
            lh.mExpNextText.visibility = View.GONE
            lh.ivFutureDou.visibility = View.GONE
        }
        // The list appears only when chooseDay or streak extras are positive. Everyday extras
        // alone never show it.
        if (chooseDaySum > 0 || coiledSum > 0) {
            lh.mExpRewardList.visibility = View.VISIBLE
            lh.mExpRewardList.layoutManager = LinearLayoutManager(context)
            val adapter = SignRewardAdapter()
            lh.mExpRewardList.adapter = adapter
            // The first row is a type 3 entry built from the base rewards, so it carries the
            // everyday label. The mode 2 transition later rewrites its value. Streak rows follow,
            // then chooseDay rows.
            adapter.data.add(ExtraReward(signInfo?.rewards, 3, 0))
            if (coiledSum > 0) {
                signInfo?.extraRewards?.filter {
                    it.type == 2
                }?.let {
                    adapter.data.addAll(it)
                }
            }
            if (chooseDaySum > 0) {
                signInfo?.extraRewards?.filter {
                    it.type == 1
                }?.let {
                    adapter.data.addAll(it)
                }
            }
            adapter.notifyDataSetChanged()
        } else {
            lh.mExpRewardList.visibility = View.GONE
        }
        // A non-VIP user sees the upsell and the multiplier tip next to the plain sum. A VIP user
        // gets the animated path below.
        if (openVip) {
            if (LoginConstant.isVip().not()) {
                lh.mExpOpenVip.visibility = View.VISIBLE
                lh.mExpOpenVipTips.visibility = View.VISIBLE
                lh.mExpOpenVipTips.text = context.getString(R.string.m_exp_sum_tips, vipRight?.value.toString())
                lh.expSumText.text = "$sum"
            } else {
                lh.mExpOpenVip.visibility = View.GONE
                lh.mExpOpenVipTips.visibility = View.GONE
                lh.expTopValue.text = "x${vipRight?.value}"
                lh.expBottomValue.text = "x${vipRight?.value}"
                // The width is measured from the final sum text plus padding and 8dp, so the text
                // box keeps its size while the shown number grows during the animation.
                sumWidth = lh.expSumText.paddingStart + lh.expSumText.paddingEnd +
                        Layout.getDesiredWidth(sum.toString(), lh.expSumText.paint).toInt() + 8.dp
                val layoutManager = lh.expSumText.layoutParams
                layoutManager.width = sumWidth
                lh.expSumText.layoutParams = layoutManager
                // The animation starts without the everyday part. Example: a sum of 38 with
                // everyday 3 starts at 35.
                lh.expSumText.text = "${sum - everydaySum}"
                // Mode 2 is used when the reward list is visible. Otherwise the mode is 1 and the
                // checkbox gets a 40dp top margin.
                mode = if (lh.mExpRewardList.visibility == View.VISIBLE) {
                    2
                } else {
                    val layoutParams =
                        lh.mExpCkShow.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 40.dp
                    lh.mExpCkShow.layoutParams = layoutParams
                    1
                }
            }
        } else {
            lh.mExpOpenVip.visibility = View.GONE
            lh.mExpOpenVipTips.visibility = View.GONE
            lh.expSumText.text = "$sum"
        }
        lh.expMotionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int
            ) {

            }

            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // Past halfway in mode 2, the first row's value becomes the base plus everyday,
                // for example 10 + 3 = 13. The equality check stops it from refreshing the list on
                // every frame after that.
                if (mode == 2 && progress > 0.5f) {
                    val adapter = lh.mExpRewardList.adapter as SignRewardAdapter
                    if (adapter.data.firstOrNull()?.rewards?.firstOrNull { it.rewardType == 2 }
                            ?.let {
                                it.rewardValue == (rewardValue + everydaySum)
                            } != true) {
                        adapter.data.firstOrNull()?.rewards?.firstOrNull { it.rewardType == 2 }
                            ?.let {
                                it.rewardValue = (rewardValue + everydaySum)
                            }
                        adapter.notifyDataSetChanged()
                    }
                }
                // Past three quarters, the sum text jumps to the full total, for example from 35
                // to 38.
                if (progress > 0.75f) {
                    if (lh.expSumText.text != sum.toString()) {
                        lh.expSumText.text = sum.toString()
                    }
                }
            }

            // After the transition, the dialog closes itself after 3 seconds, but only when the
            // close button is not visible. If the button is visible, the user has to close it.
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                if (lh.mExpClose.visibility != View.VISIBLE) {
                    context.lifecycleScope.launch {
                        delay(3000)
                        c1.dismiss()
                    }
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })
        // This listener runs once per dialog because it removes itself on the first layout. After
        // a 100ms delay it requests a new layout before any transition starts.
        lh.expMotionLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                lh.expMotionLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                context.lifecycleScope.launch {
                    delay(100)
                    lh.expMotionLayout.requestLayout()
                    // sumWidth is positive only on the VIP-user path, so here mode is 1 or 2. The
                    // constraint sets are patched with this width before the transition is chosen.
                    if (sumWidth > 0) {
                        // give the sum text the measured width in both constraint sets of the transition
                        when (mode) {
                            1 -> {
                                val end = lh.expMotionLayout.getConstraintSet(R.id.end)
                                end.getConstraint(R.id.m_exp_tv_sum).layout.mWidth = sumWidth
                                val start = lh.expMotionLayout.getConstraintSet(R.id.start)
                                start.getConstraint(R.id.m_exp_tv_sum).layout.mWidth = sumWidth
                                // setTransition selects the transition between the sets just
                                // patched. transitionToEnd below then plays it.
                                lh.expMotionLayout.setTransition(R.id.transition)
                            }

                            2 -> {
                                val end = lh.expMotionLayout.getConstraintSet(R.id.end_2)
                                end.getConstraint(R.id.m_exp_tv_sum).layout.mWidth = sumWidth
                                val start = lh.expMotionLayout.getConstraintSet(R.id.start_2)
                                start.getConstraint(R.id.m_exp_tv_sum).layout.mWidth = sumWidth
                                lh.expMotionLayout.setTransition(R.id.transition_2)
                            }

                        }
                        lh.expMotionLayout.transitionToEnd()
                    } else {
                        // With no animation to wait for, the same 3-second auto-close applies as
                        // after a transition.
                        if (lh.mExpClose.visibility != View.VISIBLE) {
                            delay(3000)
                            c1.dismiss()
                        }
                    }
                }

            }
        })
    }

    fun refreshSign() {
        service.refresh()
    }

    /**
     * Does nothing unless the top activity is a ComponentActivity. A non-numeric day is sent as 0.
     * A network error inside checkSignJson goes to the handler, which only shows a toast, so
     * callback is not called in that case. Every other path calls callback with the raw response
     * text.
     */
    fun checkSign(day: String, code: String?, callback: ((Boolean, String) -> Unit)?) {
        val activity = Utils.getTopActivity() as? ComponentActivity
        activity?.lifecycleScope?.launch(CoroutineExceptionHandler { _, ex ->
            RetrofitThrowable.transferThrowable(ex).message.toast()
        }) {
            val check = service.checkSignJson(day.toLongOrNull() ?: 0L, code)
            var element: SimpleResponseBean<SignCompletedBean?>? = null
            // If the response cannot be parsed, element stays null and the request is reported as
            // failed.
            element = try {
                Gson().fromJson(check.toString(), object :
                    TypeToken<SimpleResponseBean<SignCompletedBean?>?>() {}.type)
            } catch (ex: Throwable) {
                null
            }
            if (element != null) {
                // The request fails on a non-zero code, and also when hasDid is anything but
                // false, including null.
                if (element.code != 0 || element.result?.hasDid != false) {
                    callback?.invoke(false, check.toString())
                    return@launch
                }
                signInfo = element.result
                // A dialog with no positive base reward is never shown, and the request reports
                // false instead.
                if (signInfo?.rewards.isNullOrEmpty() ||
                    (signInfo?.rewards?.firstOrNull { it.rewardType == 2 }?.rewardValue ?: 0) <= 0
                ) {
                    callback?.invoke(false, check.toString())
                    return@launch
                }
                // callback is called with true only after the dialog is dismissed, through the
                // function parameter of showSignDialog.
                showSignDialog(activity, 1) {
                    callback?.invoke(true, check.toString())
                }
            } else {
                callback?.invoke(false, check.toString())
            }
        }
    }

    /**
     * First queries popup state and reports the streak days. If the user has already signed in
     * (hasDid not false), it stops with onResult(false). Otherwise it signs the user in.
     */
    fun checkAndPopupSign() {
        val activity = Utils.getTopActivity() as? ComponentActivity
        activity?.lifecycleScope?.launch(CoroutineExceptionHandler { _, ex ->
            RetrofitThrowable.transferThrowable(ex)
            // Exceptions rethrown by getOrThrow end here, so any failure still reports
            // onResult(false).
            listener?.onResult(false)
        }) {
            runCatching {
                val bean = service.queryCheckInPopup()
                if (bean?.code == 0) {
                    listener?.playContinueDays(bean.result?.continueDays ?: 0)
                    if (bean.result?.hasDid != false) {
                        listener?.onResult(false)
                        return@runCatching
                    }
                    val check = service.signCheckIn()
                    // The popup goes ahead when the check-in returns code 0 and checkinPopup is
                    // not exactly false. A missing or non-Boolean value counts as going ahead. The
                    // rewards used come from the earlier popup query, not from the check-in
                    // response.
                    if (check.code == 0 && check.result?.get("checkinPopup") as? Boolean != false) {
                        updateSignState(bean.result)
                        return@runCatching
                    }
                }
                // Reached by a non-zero popup code or by a check-in that does not allow the popup.
                listener?.onResult(false)
            }.getOrThrow()
        }

    }

    /**
     * Stores the bean for renderSignView. No rewards gives onResult(false), a positive base reward
     * gives onShow, and a base reward of 0 or below gives onResult(true).
     */
    private fun updateSignState(bean: SignCompletedBean?) {
        signInfo = bean
        if (bean?.rewards.isNullOrEmpty()) {
            listener?.onResult(false)
        } else if ((bean?.rewards?.firstOrNull { it.rewardType == 2 }?.rewardValue ?: 0) > 0) {
            listener?.onShow()
        } else {
            listener?.onResult(true)
        }
    }

    fun showSignDialog(
        context: ComponentActivity,
        type: Int = 0,
        function: (() -> Unit)? = null
    ) {
        // The level query runs before anything is inflated. If the activity is destroyed while it
        // runs, the helper refreshes the service and shows nothing.
        context.lifecycleScope.launch {
            val bean = service.queryLevel()
            if (context.isDestroyed) {
                refreshSign()
                return@launch
            }
            // Any failure while building or showing the dialog is swallowed here.
            runCatching {
                val lh = SignDialogBinding.inflate(LayoutInflater.from(context))
                val c1 = DialogHelper
                    .create(context)
                    .setLayoutView(lh.root)
                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.5f)
                    .setGravity(Gravity.CENTER)
                    .build()

                // When the checkbox is ticked, autoSign(false) runs in the background and its
                // errors are ignored. The dialog closes at once either way.
                lh.mExpClose.onClickFast {
                    if (lh.mExpCkShow.isChecked) {
                        context.lifecycleScope.launch(CoroutineExceptionHandler { _, ex ->
                            RetrofitThrowable.transferThrowable(ex)
                        }) {
                            service.autoSign(false)
                        }
                    }
                    c1.dismiss()
                }
                lh.titleText.text = if (type == 0) {
                    context.getString(R.string.m_exp_tips_check_in_successfully)
                } else {
                    context.getString(R.string.m_exp_re_sign_title)
                }
                lh.mExpOpenVip.onClickFast {
                    // referFrom differs between the normal popup and the checkSign popup.
                    WebNavigator.openVipPage(
                        context, hashMapOf("level" to 2),
                        referFrom = if (type == 0) "25" else "23"
                    )
                    c1.dismiss()

                }
                lh.mExpJumpCalendar.onClickFast {
                    UserStateManager.trackEvent("task_center_page_open", "9")
                    WebNavigator.openTaskCenterPage(context, null)
                    c1.dismiss()
                }
                // Every way of closing the dialog ends here. It reports onResult(true) and runs
                // function, which is how checkSign gets its true result.
                c1.setOnDismissListener { dialog ->
                    listener?.onResult(true)
                    function?.invoke()
                }
                // Back presses and outside taps cannot close the dialog. Only the buttons and the
                // auto-close timers dismiss it.
                c1.setCancelable(false)
                c1.setCanceledOnTouchOutside(false)
                // Only the first level entry is searched for the VIP right. Rendering happens
                // before show, so the global layout listener fires on the dialog's first layout.
                renderSignView(type, context, bean?.result?.firstOrNull(), lh, c1)
                c1.show()
            }
        }
    }

    /**
     * Each row shows "+" with the first rewardType 2 value, or +0 if there is none. Types 1, 2 and
     * 3 match the buckets used for the sums in renderSignView.
     */
    inner class SignRewardAdapter : BaseQuickAdapter<ExtraReward, BaseViewHolder>(
        R.layout.m_exp_auto_sign_reward_item
    ) {
        override fun convert(help: BaseViewHolder, item: ExtraReward) {
            val rewardValue = item.rewards?.firstOrNull { it.rewardType == 2 }?.rewardValue ?: 0
            help.setText(R.id.m_exp_tv_day_sum,"+$rewardValue")
            when(item.type) {
                1 -> {help.setText(R.id.m_exp_name, help.itemView.context.getString(R.string.m_exp_choose_day))}
                2 -> {help.setText(R.id.m_exp_name, help.itemView.context.getString(R.string.m_exp_coiled_sign_sum))}
                3 -> {help.setText(R.id.m_exp_name, help.itemView.context.getString(R.string.m_exp_everyday_sign))}
            }
        }
    }
}
