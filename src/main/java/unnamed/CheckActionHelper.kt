package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean

/**
 * Task and medal checks that pages run for the user: the task a rule id stands for (its stay time
 * and reward), its award, the sign-in state and the reward list. Results come as maps with keys
 * such as "timeOfStay" and "reward", or "code" and "msg" on an error.
 */
interface CheckActionHelper {
    fun checkTaskAction(activity: FragmentActivity, medalId: Int, callback: (Boolean) -> Unit)

    fun queryTaskInfo(ruleId: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?)

    fun getCachedRewardValue(ruleId: Int): Int

    fun takeCachedRewardValue(ruleId: Int): Int

    suspend fun queryMedalBundle(medalId: Int): Bundle?

    suspend fun queryRewardList(pageNo: Int, pageSize: Int): SimpleResponseBean<CommonListBean<Pair<String, Int>>>

    fun querySignCompleted(signType: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?)

    fun requestTaskAward(signType: Int, target: String, callback: ((HashMap<String, Any>) -> Unit)?)

    fun queryTaskList(ruleIds: Array<Int>, callback: ((HashMap<String, Any>) -> Unit)?)
}
