/*
 * Calls the double-task endpoints and maps rewards to icons and labels. Both suspend calls wrap
 * the id in a JSON body and build the service through ExtendedRetrofitClient. They return the
 * response only when its code is 0, and otherwise return null, logging any exception.
 * currentTaskId holds the pending id: refreshTodayTask clears it before fetching, and
 * loadDoubleTaskAsync reports it as completed in the background, clearing it on success.
 */
package unnamed

import retrofit2.http.POST
import android.content.Context
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.modulebase.R
import com.rentetia.modulebase.task.DoubleTaskBean
import com.rentetia.modulebase.task.DoubleTaskRewardBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import okhttp3.RequestBody
import retrofit2.http.Body

object DoubleTaskRepository {
    var doubleTaskEnabled = false
    var currentTaskId: String? = null

    /**
     * Posts the id to the completeDoubleTask endpoint; a non-zero code and a thrown exception both
     * end in null.
     */
    suspend fun loadTodayTask(id: String?): SimpleResponseBean<DoubleTaskBean>? {
        try {
            val map = HashMap<String, Any?>()
            map["id"] = id
            val result = ExtendedRetrofitClient.createService(DoubleTaskApi::class.java)
                .completeDoubleTask(RequestBodies.toJsonBody(map))
            if (result.code == 0) {
                return result
            }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
        }
        return null
    }


    /**
     * The label value is rewardValue as text, or "0" when it or the reward is missing. For
     * example, rewardType 4 with value 7 gives ic_task_vip and the VIP-days string filled with
     * "7".
     */
    fun getRewardIconAndText(context: Context, reward: DoubleTaskRewardBean?)
        : Pair<Int, String> {
        val defaultIcon = R.mipmap.ic_task_score
        val value = reward?.rewardValue?.toString() ?: "0"

        if (reward == null) {
            return defaultIcon to context.getString(R.string.double_task_reward_points, value)
        }

        return when (reward.rewardType) {
            1,
            2 ->
                defaultIcon to context.getString(R.string.double_task_reward_points, value)

            4 ->
                R.mipmap.ic_task_vip to context.getString(R.string.double_task_reward_vip_days, value)

            8 -> {
                // Any other powerupType, including null, uses the default icon with the generic
                // props text.
                when (reward.powerupType) {
                    "AI-MakeNow" ->
                        R.mipmap.ic_task_make_now to context.getString(R.string.double_task_reward_make_now, value)

                    "Raffle-Tickets" ->
                        R.mipmap.ic_task_raffle to context.getString(R.string.double_task_reward_raffle, value)

                    else ->
                        defaultIcon to context.getString(R.string.double_task_reward_props, value)
                }
            }

            10 ->
                R.mipmap.ic_task_cloud to context.getString(R.string.double_task_reward_cloud_storage, value)

            else ->
                defaultIcon to context.getString(R.string.double_task_reward_points, value)
        }
    }

    suspend fun refreshTodayTask(id: String?): SimpleResponseBean<DoubleTaskBean>? {
        // The id is cleared before the request, so it stays null even when the fetch fails.
        currentTaskId = null
        try {
            val map = HashMap<String, Any?>()
            map["id"] = id
            val result = ExtendedRetrofitClient.createService(DoubleTaskApi::class.java)
                .getTodayDoubleTask(RequestBodies.toJsonBody(map))
            if (result.code == 0) {
                return result
            }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
        }
        return null
    }


    // Reports the pending double task as completed and clears its id once the server accepts it
    fun loadDoubleTaskAsync() {
        // The id is read once at call time. On success the field is cleared even if it was
        // reassigned while the request ran.
        val id = currentTaskId
        if (id.isNullOrEmpty()) return
        GlobalScope.launch {
            val result = loadTodayTask(id)
            if (result?.code == 0) {
                currentTaskId = null
            }
        }
    }

    interface DoubleTaskApi {
        @POST("api/cxy/v2/task/completeDoubleTask")
        suspend fun completeDoubleTask(@Body body: RequestBody): SimpleResponseBean<DoubleTaskBean>

        @POST("api/cxy/v2/task/todayDoubleTask")
        suspend fun getTodayDoubleTask(@Body body: RequestBody): SimpleResponseBean<DoubleTaskBean>
    }
}
