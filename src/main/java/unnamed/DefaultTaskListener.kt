/*
 * Base download listener in which onStart does nothing and onFailed forwards to onError with an
 * UNKNOWN-coded RetrofitThrowable, so subclasses can handle both failure paths in one override.
 */
package unnamed

import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode

open class DefaultTaskListener : DownloadListener {
    override fun onStart(taskId: Int, tag: String) {}

    override fun onFailed(taskId: Int, tag: String) {
        onError(taskId, tag, RetrofitThrowable(RetrofitThrowableCode.UNKNOWN))
    }

    override fun onError(taskId: Int, tag: String, e: Exception) {
        throw NullPointerException()
    }
}
