package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean

/** The reward tasks bound to user actions (rule ids): their rewards, progress and claims. */
interface TaskRuleApi {

    /** Calls back with whether a reward dialog for [behaviorId] was shown. */
    fun showBehaviorDialog(activity: FragmentActivity, behaviorId: Int, callback: (showDialog: Boolean) -> Unit)

    /** Loads the task of [ruleId] for [target] once, caching its reward. */
    fun checkActionTask(ruleId: Int, target: String = "", callback: ((params: HashMap<String, Any>) -> Unit)? = null)

    suspend fun getBehaviorBundle(behaviorId: Int): Bundle?

    /** The cached reward of [ruleId], -1 when none. */
    fun getRuleState(ruleId: Int): Int

    /** The cached reward of [ruleId], consumed by the read. */
    fun getRuleProgress(ruleId: Int): Int

    suspend fun loadRulePage(ruleId: Int, page: Int): SimpleResponseBean<CommonListBean<Pair<String, Int>>>

    fun doNewTask(ruleId: Int, target: String, callback: ((params: HashMap<String, Any>) -> Unit)?)

    fun checkRuleTask(ruleId: Int, target: String, callback: ((params: HashMap<String, Any>) -> Unit)?)

    fun checkActionTasks(ruleIds: Array<Int>, callback: ((unfiledTasks: HashMap<String, Any>) -> Unit)?)
}
