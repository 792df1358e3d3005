/*
 * Wraps an optional router callback. Routing results go through the base handling and then to that
 * callback, while activity results go only to the fragment.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback

/**
 * 结果转发，[callback]表示原本的callback，[fragment]为[Fragment]
 *
 * 处理结果会在[fragment]中执行，不再执行[callback]的结果处理
 */
class FragmentResultForwarder(val callback: RouterCallback?, val fragment: Any, private val requestCode: Int) : RouterCallback.ActivityCallback() {
    override fun onResult(result: Result) {
        super.onResult(result)
        // This is skipped when no original callback was given.
        callback?.onResult(result)
    }

    /**
     * The cast fails at runtime if fragment is not a Fragment.
     */
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        (fragment as Fragment).onActivityResult(requestCode, resultCode, data)
    }
}
