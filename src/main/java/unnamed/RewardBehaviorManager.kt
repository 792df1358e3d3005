/*
 * Implements the task-rule interface by sending requests through a lazily built repository and
 * turning responses into parameter maps through callback objects. rewardValues caches a reward
 * value per rule id: the task-info and task-list callbacks fill it, getRuleState reads it, and
 * getRuleProgress reads it and then marks it consumed. checkActionTask fetches a rule only when
 * its entry is missing or consumed, and both task-info queries need a valid login.
 */
package unnamed

import android.os.Bundle
import android.util.SparseIntArray
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import io.reactivex.disposables.CompositeDisposable

class RewardBehaviorManager : TaskRuleApi {

    /**
     * Maps rule id to reward value: -1 means no type-2 reward was found, and -2 means
     * getRuleProgress has consumed the value.
     */
    val rewardValues = SparseIntArray()
    private val repository by lazy {
        TaskRepository(CompositeDisposable())
    }

    override fun showBehaviorDialog(
        activity: FragmentActivity,
        behaviorId: Int,
        callback: (showDialog: Boolean) -> Unit
    ) {
    }

    override fun checkActionTask(
        ruleId: Int,
        target: String,
        callback: ((params: HashMap<String, Any>) -> Unit)?
    ) {
        if (LoginSession.hasValidLogin()) {
            // Missing entries default to -2 here, so rules that were never fetched and rules
            // already consumed both trigger a fetch. A cached value such as 50 or -1 blocks the
            // fetch.
            if (rewardValues.get(ruleId, -2) == -2) {
                // 查询 ruleId 对应的任务信息
                fetchRewardByRule(ruleId, target, callback)
            }
        }
    }

    override suspend fun getBehaviorBundle(behaviorId: Int): Bundle? = null

    override fun getRuleState(ruleId: Int): Int {
        return rewardValues.get(ruleId, -1)
    }

    override fun getRuleProgress(ruleId: Int): Int {
        val progress = rewardValues.get(ruleId, -1)
        // Resetting to -2 lets the next checkActionTask fetch this rule again. For example, a
        // stored 50 is returned and the entry becomes -2.
        rewardValues.put(ruleId, -2)
        return progress
    }

    override suspend fun loadRulePage(
        ruleId: Int,
        page: Int
    ): SimpleResponseBean<CommonListBean<Pair<String,Int>>> {
        val pageResult = repository.fetchTaskPage(ruleId, page)
        val list = pageResult.result?.list ?: arrayListOf()
        // Error codes and empty pages both return the upstream code and message with a null
        // result.
        if (pageResult.code != 0 || list.isEmpty()) {
            return SimpleResponseBean<CommonListBean<Pair<String,Int>>>().apply {
                code = pageResult.code
                msg = pageResult.msg
                result = null
            }
        }
        val pairList = ArrayList<Pair<String,Int>>()
        list.forEach { info ->
            val reward = info.rewards?.firstOrNull { reward -> reward.rewardType == 2 }
            pairList.add(info.relationId to (reward?.rewardValue ?: 0))
        }
        return SimpleResponseBean<CommonListBean<Pair<String,Int>>>().apply {
            code = pageResult.code
            msg = pageResult.msg
            result = CommonListBean<Pair<String, Int>>().apply {
                this.list = pairList
            }
        }
    }

    /**
     * 领取任务奖励，回调奖励值
     */
    override fun doNewTask(
        ruleId: Int,
        target: String,
        callback: ((params: HashMap<String, Any>) -> Unit)?
    ) {
        repository.checkSignCompleted(ruleId, target, SignCompletedCallback(callback))
    }
    /**
     * 领取任务金币
     */
    override fun checkRuleTask(
        ruleId: Int,
        target: String,
        callback: ((params: HashMap<String, Any>) -> Unit)?
    ) {
        repository.claimTaskAward(target, ruleId, TaskAwardCallback(callback))
    }

    /**
     * 查询多个 ruleId 的任务信息
     */
    override fun checkActionTasks(ruleIds: Array<Int>, callback: ((unfiledTasks: HashMap<String, Any>) -> Unit)?) {
        if (!LoginSession.hasValidLogin()) return
        fetchRewardsByIds(ruleIds, callback)
    }

    fun fetchRewardsByIds(ruleIds: Array<Int>, callback: ((params: HashMap<String, Any>) -> Unit)?) {
        repository.loadTaskRules(ruleIds, TaskListCallback(callback, this))
    }

    fun fetchRewardByRule(ruleId: Int, target: String, callback: ((params: HashMap<String, Any>) -> Unit)?) {
        repository.loadTaskInfo(ruleId, target, TaskInfoCallback(callback, this))
    }
}
