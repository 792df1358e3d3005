/*
 * Fetches sign-in info through a lazily built model that shares this presenter's
 * CompositeDisposable, and turns each settings entry into one day task for the view. start shows
 * loading and then refreshes, and refresh only reloads sign info. checkIn signs in and then
 * refreshes on success, so the list shows the new state. The view reads the same dataList returned
 * by getDataList, which is cleared and refilled in place before notifyDataChanged.
 */
package com.rentetia.m.exp.sign.mvpcontract

import com.rentetia.m.exp.R
import com.rentetia.m.exp.model.entity.SignDayTaskInfoBean
import com.rentetia.m.exp.model.entity.SignInfoResultBean
import io.reactivex.disposables.CompositeDisposable
import unnamed.ExpHistoryModel
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SignTaskContract
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

/**
 * 签到任务的消费者Represent
 */
internal class SignTaskPresenter(rootView: SignTaskContract.View) : SignTaskContract.Presenter {
    /**
     * 视图实例
     */
    private val view = rootView

    /**
     * 数据列表
     */
    private val dataList = ArrayList<SignDayTaskInfoBean>()

    /**
     * Disposables
     */
    private val disposables = CompositeDisposable()

    /**
     * 数据模型
     */
    private val model: Lazy<ExpHistoryModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ExpHistoryModel(disposables)
    }

    override fun getDataList(): MutableList<SignDayTaskInfoBean> = dataList

    override fun start() {
        view.showLoading()
        refresh()
    }

    override fun refresh() {
        loadSignInfo()
    }

    override fun loadMore() {}

    /**
     * Load sign info
     */
    private fun loadSignInfo() {
        model.value.getSignInfo(object : ResultCallback<SignInfoResultBean> {
            override fun onSuccess(bean: SignInfoResultBean?) {
                // A missing or empty settings list is reported as an error with code 0 and an
                // empty message, so no empty list is shown.
                if (bean?.item?.settings.isNullOrEmpty()) {
                    onError(0, "", null)
                    return
                }
                val list = ArrayList<SignDayTaskInfoBean>()
                var count = 0
                bean?.item?.settings?.forEach {
                    count += 1
                    // count is the 1-based day position. With daysLoop 3 and seven settings, days
                    // 1 to 3 are signed and days 4 to 7 are not; a null daysLoop marks no day as
                    // signed.
                    val isSigned = count <= (bean?.daysLoop ?: 0)
                    val task = SignDayTaskInfoBean(0, 0, false, isSigned)
                    it.rewards?.let { rewards ->
                        if (rewards.isNotEmpty()) {
                            // Only the first reward of a day is shown; any later rewards are
                            // ignored.
                            val rank = rewards[0]
                            task.rewardType = rank.rewardType
                            task.rewardValue = rank.rewardValue
                        }
                    }
                    // A day is a surprise when daysRewards holds its 1-based position.
                    task.surprise = bean?.daysRewards?.contains(count)?:false
                    list.add(task)
                }
                view.updateSignInfo(bean?.daysTotal?:0, bean?.isSignInToday?:false)

                dataList.clear()
                // The size is read after clear, so old is 0 and new is the number of built tasks.
                val old = dataList.size
                val new = list.size
                dataList.addAll(list)
                view.notifyDataChanged(old, new, true, false)
            }

            override fun onError(code: Int, message: String?, tr: Throwable?) {
                view.showError(code, message ?: "", true)
            }
        })
    }

    override fun checkIn() {
        view.showProgress()
        model.value.signIn(
            1,
            object : ResultCallback<Boolean> {
                // Any success reply, whatever its value, shows the tip and reloads.
                override fun onSuccess(result: Boolean?) {
                    view.showMessage(R.string.m_exp_tips_check_in_successfully)
                    refresh()
                }

                override fun onError(code: Int, message: String?, tr: Throwable?) {
                    view.showError(code, message ?: "")
                }
            })
    }
}
