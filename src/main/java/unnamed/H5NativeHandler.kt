package unnamed

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The native side of an H5 page: native actions asked for by the page's intent or by a link's
 * parameters. A handled action reports back through the page's callbacks (run script, finish,
 * load a URL; a blank URL means the action failed and may be retried with its action pair).
 * No action is known here, so every request is left to the page and the link router.
 */
class H5NativeHandler(private val activity: Activity, lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private var onEvaluateJs: ((String) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null
    private var onLoadUrl: ((String, Pair<String, String>?) -> Unit)? = null

    init {
        lifecycle.addObserver(this)
    }

    fun setOnEvaluateJs(listener: (String) -> Unit) {
        onEvaluateJs = listener
    }

    fun setOnFinish(listener: () -> Unit) {
        onFinish = listener
    }

    fun setOnLoadUrl(listener: (String, Pair<String, String>?) -> Unit) {
        onLoadUrl = listener
    }

    /** True when the intent asked for a native action and it was taken; the page then loads nothing itself. */
    fun handleIntent(intent: Intent?): Boolean = false

    /** Retries an action (its type and parameters). */
    fun handleAction(action: String, params: String) {}

    /** True when the link's parameters were handled natively. */
    fun handleParams(params: HashMap<String, String>): Boolean = false

    /** Told of each URL the page loads. */
    fun openUrl(url: String) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onDestroy(owner: LifecycleOwner) {
        onEvaluateJs = null
        onFinish = null
        onLoadUrl = null
    }
}
