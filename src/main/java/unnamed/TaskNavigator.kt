package unnamed

import android.app.Activity

/**
 * 作用：任务跳转回调协议。
 * 功能：根据任务类型和任务规则 ID 跳转到对应的任务页面。
 */
interface TaskNavigator {

    /**
     * 任务跳转实现统一入口。
     *
     * @param activity 当前页面。
     * @param type 任务类型。
     * @param taskRuleId 任务规则 id。
     */
    fun startTask(activity: Activity, type: String, taskRuleId: Int)
}
