/*
 * Lets a ViewModel act as a data-binding Observable. Callbacks live in a PropertyChangeRegistry
 * that is created on first registration. The registry reference is read and created under a lock
 * on this instance, while add, remove and notify run outside that lock.
 */
package unnamed

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import kotlin.jvm.Transient

open class ObservableViewModel : ViewModel(), Observable {
    @Transient
    private var registry: PropertyChangeRegistry? = null

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            if (registry == null) {
                registry = PropertyChangeRegistry()
            }
        }
        registry!!.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            registry
        }?.remove(callback)
    }

    open fun notifyChange() {
        // Field id 0 tells listeners that every property may have changed. Before any callback is
        // added the registry is null, so nothing is sent.
        synchronized(this) { registry }?.notifyCallbacks(this, 0, null)
    }

    open fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) { registry }?.notifyCallbacks(this, fieldId, null)
    }
}
