/*
 * Routes task, sign-in, award and medal requests to the task and medal repositories and turns
 * their replies into caller callbacks carrying HashMaps, Bundles or rebuilt response beans. A
 * per-rule reward cache is filled by fetchTaskInfo and fetchTaskInfos; queryTaskInfo fetches only
 * when a rule reads as -2, and takeCachedRewardValue writes -2 back after reading, so each take
 * leads to a fresh fetch on the next query. Every reward value here is read from the first reward
 * whose rewardType is 2. The login-gated queries return without calling back when no user is
 * logged in.
 */
package com.rentetia.m.exp.helper

import android.os.Bundle
import android.util.SparseIntArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.baselibrary.model.entity.SignCompletedBean
import com.rentetia.baselibrary.model.entity.TaskAwardBean
import com.rentetia.baselibrary.model.entity.TaskInfoBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CheckActionHelper
import kotlinx.coroutines.Dispatchers
import unnamed.LoginManager
import unnamed.MedalRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.TaskRepository
import unnamed.WebNavigator

internal class CheckActionTaskHelper : CheckActionHelper {
    // Reward value per rule id; -2 means the rule has to be fetched again, -1 means no reward
    private val rewardArray = SparseIntArray()
    private val taskService: TaskRepository by lazy { TaskRepository() }
    private val medalRepository: MedalRepository by lazy { MedalRepository() }

    override fun checkTaskAction(activity: FragmentActivity, medalId: Int, callback: (Boolean) -> Unit) {
        // Any exception thrown in the launched coroutine is turned into callback(false), posted
        // back to the main thread.
        val handler = CoroutineExceptionHandler { context, exception ->
            activity.lifecycleScope.launch(Dispatchers.Main) {
                callback(false)
            }
        }
        activity.lifecycleScope.launch(handler + Dispatchers.IO) {
            val response = medalRepository.fetchMedals(medalId)
            // A finishing activity ends the coroutine here, so the callback is never invoked in
            // that case.
            if (activity.isFinishing) return@launch

            withContext(Dispatchers.Main) {
                if (response == null || response.code != 0 || response.result == null) {
                    callback(false)
                    return@withContext
                }
                val bundle = Bundle()
                // An empty result list leaves the bundle empty, yet the callback still gets true
                // and the detail page still opens.
                val medalInfo = response.result?.getOrNull(0)
                if (medalInfo != null) {
                    bundle.putSerializable("medalInfo", medalInfo)
                    bundle.putInt("from", 2)
                }
                callback(true)
                // The callback runs before navigation starts.
                WebNavigator.openMedalDetail(activity, bundle, -1)
            }
        }
    }

    /**
     * A cached value, including -1 for no reward, skips the fetch, and then the callback is never
     * called.
     */
    override fun queryTaskInfo(ruleId: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?) {
        if (!LoginManager.isLogin()) {
            return
        }
        // A rule never stored reads as the default -2, so its first query always fetches.
        val rewardValue = rewardArray.get((ruleId), -2)
        if (rewardValue == -2) {
            fetchTaskInfo(ruleId, target, callback)
        }
    }

    /**
     * Absent rules read as -1 here, but an entry reset by takeCachedRewardValue reads as -2.
     */
    override fun getCachedRewardValue(ruleId: Int): Int {
        return rewardArray.get(ruleId, -1)
    }

    override fun takeCachedRewardValue(ruleId: Int): Int {
        // An absent rule returns -1 yet is still written as -2 below.
        val reward = rewardArray.get(ruleId, -1)
        rewardArray.put(ruleId, -2)
        return reward
    }

    /**
     * Same checks and bundle shape as checkTaskAction, but suspends in the caller's context and
     * returns null on a failed or empty reply instead of calling back.
     */
    override suspend fun queryMedalBundle(medalId: Int): Bundle? {
        val response = medalRepository.fetchMedals(medalId)
        if (response == null || response.code != 0 || response.result == null) {
            return null
        }
        val bundle = Bundle()
        val medalInfo = response.result?.getOrNull(0)
        if (medalInfo != null) {
            bundle.putSerializable("medalInfo", medalInfo)
            bundle.putInt("from", 2)
        }
        return bundle
    }

    override suspend fun queryRewardList(pageNo: Int, pageSize: Int): SimpleResponseBean<CommonListBean<Pair<String, Int>>> {
        val response = taskService.fetchTaskPage(pageNo, pageSize)
        // A missing result is treated as an empty list.
        val taskList = response.result?.list ?: ArrayList()

        // A missing type-2 reward maps to 0 here, not -1 as elsewhere. Code 0 with an empty list
        // still falls through to a response with a null result.
        if (response.code == 0 && taskList.isNotEmpty()) {
            val newList = ArrayList<Pair<String, Int>>()
            taskList.forEach { taskItem ->
                newList.add(Pair(taskItem.relationId, taskItem.rewards?.find { it.rewardType == 2 }?.rewardValue ?: 0))
            }

            return SimpleResponseBean<CommonListBean<Pair<String, Int>>>().apply {
                this.code = response.code
                this.msg = response.msg
                this.result = CommonListBean<Pair<String, Int>>().apply {
                    this.list = newList
                }
            }
        }

        return SimpleResponseBean<CommonListBean<Pair<String, Int>>>().apply {
            this.code = response.code
            this.msg = response.msg
            this.result = null
        }
    }

    override fun querySignCompleted(signType: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?) {
        taskService.checkSignCompleted(signType, target, object : ResultCallback<SignCompletedBean> {
            override fun onSuccess(bean: SignCompletedBean?) {
                val result = HashMap<String, Any>().apply {
                    // Without a type-2 reward the map holds -1; errors instead give "code" and
                    // "msg" keys, so callers tell the cases apart by key.
                    put("reward", bean?.rewards?.find { it.rewardType == 2 }?.rewardValue ?: -1)
                }
                callback?.invoke(result)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                callback?.invoke(HashMap<String, Any>().apply {
                    put("code", code)
                    put("msg", msg ?: "")
                })
            }

        })
    }

    override fun requestTaskAward(signType: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?) {
        taskService.claimTaskAward(target, signType, object : ResultCallback<TaskAwardBean> {
            override fun onSuccess(bean: TaskAwardBean?) {
                // Only an awarded bean with a positive kwbeans count produces a "reward" key; any
                // other success gives an empty map.
                if (bean != null && bean.isAward && bean.kwbeans > 0) {
                    val result = HashMap<String, Any>().apply {
                        put("reward", bean.kwbeans)
                    }
                    callback?.invoke(result)
                } else {
                    val result = HashMap<String, Any>()
                    callback?.invoke(result)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                callback?.invoke(HashMap<String, Any>().apply {
                    put("code", code)
                    put("msg", msg ?: "")
                })
            }

        })
    }

    override fun queryTaskList(ruleIds: Array<Int>, callback: ((HashMap<String, Any>) -> Unit)?) {
        if (!LoginManager.isLogin()) {
            return
        }
        fetchTaskInfos(ruleIds, callback)
    }

    private fun fetchTaskInfos(ruleIds: Array<Int>, callback: ((HashMap<String, Any>) -> Unit)?) {
        taskService.loadTaskRules(ruleIds, object : ResultCallback<List<TaskInfoBean>> {
            override fun onSuccess(bean: List<TaskInfoBean>?) {
                val result = HashMap<String, Any>()
                bean?.forEach {
                    // Each rule's reward is cached. "timeOfStay" is overwritten on every item, so
                    // the map keeps only the last item's value; an empty or null list gives an
                    // empty map.
                    rewardArray.put(it.ruleId, it.rewards?.find { reward-> reward.rewardType == 2 }?.rewardValue ?: -1)
                    result["timeOfStay"] = it.timeOfStay
                }
                callback?.invoke(result)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // A failure leaves the cache as it was and reports an empty map.
                callback?.invoke(HashMap())
            }
        })
    }

    private fun fetchTaskInfo(ruleId: Int, assistKey: String, callback: ((HashMap<String, Any>) -> Unit)?) {
        taskService.loadTaskInfo(ruleId, assistKey, object : ResultCallback<TaskInfoBean> {
            override fun onSuccess(bean: TaskInfoBean?) {
                // A null bean leaves the rule at -2, so the next queryTaskInfo fetches it again.
                if (bean == null) {
                    callback?.invoke(HashMap())
                    return
                }
                // The cache is keyed by the returned bean's ruleId, not the requested one. If they
                // differ, the requested rule stays at -2.
                rewardArray.put(bean.ruleId, bean.rewards?.find { it.rewardType == 2 }?.rewardValue ?: -1)
                val result = HashMap<String, Any>().apply {
                    put("timeOfStay", bean.timeOfStay)
                }
                callback?.invoke(result)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // As with success on a null bean, an error reports an empty map and leaves the
                // cache unchanged.
                callback?.invoke(HashMap())
            }

        })
    }
}
