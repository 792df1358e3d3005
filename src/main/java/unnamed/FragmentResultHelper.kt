package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment results by key. A listener is set on the fragment's own child manager and on the
 * manager that holds it, so it hears results sent down by its parent, up by its children and by
 * the dialogs shown beside it; each listener lives as long as the fragment.
 */
object FragmentResultHelper {

    fun setResultListener(fragment: Fragment, key: String, listener: (String, Bundle) -> Unit) {
        fragment.childFragmentManager.setFragmentResultListener(key, fragment) { k, b -> listener(k, b) }
        fragment.parentFragmentManager.setFragmentResultListener(key, fragment) { k, b -> listener(k, b) }
    }

    fun setFragmentResultListener(fragment: Fragment, key: String, listener: (String, Bundle) -> Unit) =
        setResultListener(fragment, key, listener)

    fun listenResult(fragment: Fragment, key: String, listener: (String, Bundle) -> Unit) =
        setResultListener(fragment, key, listener)

    /** Sends a result up: to the parent fragment and the fragments beside this one. */
    fun sendResult(fragment: Fragment, key: String, result: Bundle) =
        fragment.parentFragmentManager.setFragmentResult(key, result)

    /** Sends a result down: to this fragment's children. */
    fun setResult(fragment: Fragment, key: String, result: Bundle) =
        fragment.childFragmentManager.setFragmentResult(key, result)
}
