package unnamed

import androidx.lifecycle.MutableLiveData

/** One-off UI events (a string or a string resource id) that a view model sends to its screen. */
open class EventStream<T> : MutableLiveData<T>()

class MutableEventStream<T> : EventStream<T>()
