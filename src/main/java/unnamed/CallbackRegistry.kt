/*
 * Keeps a process-wide NetworkListener list in a companion that is itself a listener: each event
 * updates enabled and is forwarded to every registered listener. addCallback ignores duplicates,
 * and dispatch iterates a copy, so listeners may remove themselves during a callback.
 */
package unnamed

class CallbackRegistry {
    companion object NetworkCallbackImpl : NetworkListener {
        private var callbacks = ArrayList<NetworkListener>()

        @JvmStatic
        val isEnabled: Boolean
            get() = enabled

        @JvmStatic
        fun addCallback(callback: NetworkListener) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }

        @JvmStatic
        fun removeCallback(callback: NetworkListener) {
            callbacks.remove(callback)
        }

        private var enabled = false

        // Fed by the app's NetworkReceiver: enabled tells whether the current network is Wi-Fi.
        override fun onDisconnected() {
            enabled = false
            callbacks.toList().forEach { it.onDisconnected() }
        }

        override fun onNetworkChanged(isWifi: Boolean) {
            enabled = isWifi
            callbacks.toList().forEach { it.onNetworkChanged(isWifi) }
        }
    }
}
