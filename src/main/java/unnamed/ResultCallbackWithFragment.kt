/*
 * Combines login handling with result delivery. Routing results go through the base handling and
 * then to the given LoginAwareResultCallback. Activity results go to the lambda if one was given,
 * and otherwise to the fragment's onActivityResult.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback

/**
 * 包含[resultCallback]及[fragment]
 */
class ResultCallbackWithFragment(
    private val loginCallback: LoginAwareResultCallback,
    private val resultCallback: ((Int, Intent?) -> Unit)?,
    private val fragment: Any, private val requestCode: Int) : RouterCallback.ActivityCallback() {
    override fun onResult(result: Result) {
        super.onResult(result)
        loginCallback.onResult(result)
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCallback != null) {
            resultCallback.invoke(resultCode, data)
            // Returning here keeps the fragment from also receiving the result.
            return
        }
        (fragment as Fragment).onActivityResult(requestCode, resultCode, data)
    }
}
