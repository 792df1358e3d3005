package unnamed

import android.app.Activity
import androidx.lifecycle.Lifecycle

/**
 * A DRouter service that follows the membership of the user on a page for as long as the page's
 * lifecycle lasts. Without an implementation registered, DRouter gives null.
 */
interface MembershipHelper {
    fun bind(activity: Activity, lifecycle: Lifecycle)
}
