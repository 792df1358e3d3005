/*
 * A LifecycleOwner that also exposes a savedStateRegistry of type qug.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

interface SavedStateLifecycleOwner : LifecycleOwner {
    val savedStateRegistry: qug
}
