/*
 * Turns a task-award claim into a map for the optional callback. Errors carry code and msg, and
 * success carries the awarded amount.
 */
package unnamed

import com.rentetia.baselibrary.model.entity.TaskAwardBean

class TaskAwardCallback(private val callback: ((params: HashMap<String, Any>) -> Unit)?): ResultCallback2<TaskAwardBean> {

    override fun onError(resultCode: Int, message: String?, throwable: Throwable?) {
        val params = hashMapOf<String, Any>()
        params["code"] = resultCode
        params["msg"] = message ?: ""
        callback?.invoke(params)
    }

    override fun onSuccess(result: TaskAwardBean?) {
        val params = hashMapOf<String, Any>()
        // A null result, an unawarded claim or a non-positive amount still invokes the callback,
        // with an empty map.
        if (result == null || !result.isAward || result.kwbeans <= 0) {
            callback?.invoke(params)
            return
        }

        params["reward"] = result.kwbeans
        callback?.invoke(params)
    }

}
