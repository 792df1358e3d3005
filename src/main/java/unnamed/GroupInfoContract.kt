package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/** Loads a circle's info for GroupInfoView, following the page's lifecycle. */
interface GroupInfoContract : DefaultLifecycleObserver {
    fun loadGroupInfo(groupId: String)
}
