package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: an observer gets only the values set after it started observing,
 * so a value already handled is not delivered again to a new observer.
 */
open class EventLiveData<T> : MutableLiveData<T>() {

    private var sets = 0

    override fun setValue(value: T?) {
        sets++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // LiveData hands a new observer the value it already holds; that one is skipped.
        var stale = isInitialized
        val old = value
        val seen = sets
        super.observe(owner) {
            val skip = stale && it === old && sets == seen
            stale = false
            if (!skip) observer.onChanged(it)
        }
    }
}

/** The event LiveData that its owner sets; it hands out the EventLiveData type. */
class MutableEventLiveData<T> : EventLiveData<T>()
