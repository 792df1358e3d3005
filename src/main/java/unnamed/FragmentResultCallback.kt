/*
 * Activity-result callback that passes the result code and data, together with its stored request
 * code, to a fragment's onActivityResult.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.didi.drouter.router.RouterCallback

/**
 * 结果回调，交给[Fragment]的[Fragment.onActivityResult]方法处理
 *
 * @param  fragment [Fragment] 及其子类均可
 */
class FragmentResultCallback(private val fragment: Any, private val requestCode: Int) : RouterCallback.ActivityCallback() {
    /**
     * The cast throws at runtime if fragment is not a Fragment.
     */
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        (fragment as Fragment).onActivityResult(requestCode, resultCode, data)
    }
}
