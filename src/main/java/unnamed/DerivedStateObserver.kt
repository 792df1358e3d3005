/*
 * Notified when tracking of a derived-state holder starts and stops.
 */
package unnamed

interface DerivedStateObserver {
    fun onStarted(derivedState: PolicyHolder<*>)
    fun onStopped(derivedState: PolicyHolder<*>)
}
