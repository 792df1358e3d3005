/*
 * Turns a sign-completion result into a map for the optional callback. Errors give code and msg,
 * and success gives the value of the first type-2 reward.
 */
package unnamed

import com.rentetia.baselibrary.model.entity.SignCompletedBean

class SignCompletedCallback(private val callback: ((params: HashMap<String, Any>) -> Unit)?): ResultCallback2<SignCompletedBean> {
    override fun onError(resultCode: Int, message: String?, throwable: Throwable?) {
        val params = hashMapOf<String, Any>()
        params["code"] = resultCode
        params["msg"] = message ?: ""
        callback?.invoke(params)
    }

    override fun onSuccess(result: SignCompletedBean?) {
        val params = hashMapOf<String, Any>()
        val reward = result?.rewards?.firstOrNull { it.rewardType == 2 }
        // -1 marks a missing result or the lack of a type-2 reward.
        params["reward"] = reward?.rewardValue ?: -1
        callback?.invoke(params)
    }

}
