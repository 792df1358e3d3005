/*
 * Lazily builds a reward-task service and uses it to report a cart task and to show a purchase
 * tip. showPurchaseTip builds the tip text on the calling thread. It then fetches a bundle in a
 * background coroutine. Back on the main thread, it either navigates with that bundle or shows the
 * tip as a toast.
 */
package com.rentetia.modulemodel.module.shoppingcart

import android.content.Context
import com.rentetia.baselibrary.R
import com.rentetia.libutils.Utils
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.ModelManagerBuilder
import unnamed.RouteNavigator
import unnamed.TaskRuleApi
import unnamed.ToastUtils

class CartTipHelper private constructor() {

    companion object {
        /**
         * 单例，同步线程安全
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CartTipHelper()
        }

        fun getInstance(): CartTipHelper {
            return instanceLazy.value
        }
    }

    /**
     * Built at most once, on first access. If the builder returns null, reportRewardTask does
     * nothing and showPurchaseTip falls back to an empty toast.
     */
    private val rewardServiceLazy = lazy {
        createRewardService()
    }

    private val rewardService: TaskRuleApi? by rewardServiceLazy

    fun reportRewardTask() {
        rewardService?.checkActionTask(54)
    }

    fun showPurchaseTip(context: Context) {
        // A missing service gives -1, and so does any progress of zero or less, so the tip stays
        // empty. For example, progress 3 is inserted into the string resource as 3.
        val number = rewardService?.getRuleProgress(54) ?: -1
        val tip =
            if (number > 0) {
                context.getString(R.string.m_task_text_reward_purchase, number)
            } else {
                ""
            }

        val handler = CartExceptionHandler(CoroutineExceptionHandler)

        // If the background fetch throws, the handler drops the exception, so neither navigation
        // nor a toast happens.
        AppDispatchers.appScope.launch(handler + Dispatchers.Default) {
            val bundle = rewardService?.getBehaviorBundle(2)
            withContext(Dispatchers.Main) {
                if (bundle != null) {
                    RouteNavigator.instance.openWithBundle(Utils.getApp()!!, bundle, -1)
                } else {
                    ToastUtils.show(tip)
                }
            }
        }
    }

    private fun createRewardService(): TaskRuleApi? {
        return ModelManagerBuilder().build()
    }

}
