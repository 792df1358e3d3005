/*
 * Handles one task-info response by caching the rule's reward value in the manager and passing
 * timeOfStay to the optional callback. Errors and null results send an empty map instead.
 */
package unnamed

import com.rentetia.baselibrary.model.entity.TaskInfoBean

class TaskInfoCallback(private val callback: ((params: HashMap<String, Any>) -> Unit)?, private val manager: RewardBehaviorManager): ResultCallback2<TaskInfoBean> {

    override fun onError(resultCode: Int, message: String?, throwable: Throwable?) {
        callback?.invoke(HashMap())
    }

    override fun onSuccess(result: TaskInfoBean?) {
        if (result == null) {
            callback?.invoke(HashMap())
            return
        }
        val reward = result.rewards?.firstOrNull { it.rewardType == 2 }
        // -1 is cached when no type-2 reward exists, and it still blocks a refetch in
        // checkActionTask.
        manager.rewardValues.put(result.ruleId, reward?.rewardValue ?: -1)
        val params = hashMapOf<String, Any>()
        params["timeOfStay"] = result.timeOfStay
        callback?.invoke(params)
    }
}
