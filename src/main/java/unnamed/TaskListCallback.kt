/*
 * Caches the reward value of each listed rule in the manager, then calls the optional callback
 * once.
 */
package unnamed

import com.rentetia.baselibrary.model.entity.TaskInfoBean

class TaskListCallback(private val callback: ((params: HashMap<String, Any>) -> Unit)?, private val manager: RewardBehaviorManager): ResultCallback2<List<TaskInfoBean>> {
    override fun onError(resultCode: Int, message: String?, throwable: Throwable?) {
        callback?.invoke(HashMap())
    }

    override fun onSuccess(result: List<TaskInfoBean>?) {
        val params = hashMapOf<String, Any>()
        if (result != null) {
            for (task in result) {
                val reward = task.rewards?.firstOrNull { it.rewardType == 2 }
                manager.rewardValues.put(task.ruleId, reward?.rewardValue ?: -1)
                // The key is overwritten for each task, so the map keeps only the last task's
                // timeOfStay. An empty or null list gives an empty map.
                params["timeOfStay"] = task.timeOfStay
            }
        }
        callback?.invoke(params)
    }

}
