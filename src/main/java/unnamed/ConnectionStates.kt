/*
 * Nests a sealed connection-state hierarchy whose one shown state, Closed, prints its own name.
 */
package unnamed

class ConnectionStates {
    sealed class ConnectionState {
        object Closed : ConnectionState() {
            override fun toString(): String {
                return "Closed"
            }
        }
    }
}
