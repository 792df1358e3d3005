/*
 * Contract for starting navigation from a FragmentActivity, optionally passing a string.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

interface ActivityNavigator {
    fun navigate(activity: FragmentActivity)
    fun navigateWithData(activity: FragmentActivity, data: String)
}
