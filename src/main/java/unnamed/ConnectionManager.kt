package unnamed

/** Connection to the user's printers: started with the logged-in home screen, released with it. */
class ConnectionManager private constructor() {
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun release() {
        isStarted = false
    }

    companion object {
        val instance: ConnectionManager by lazy { ConnectionManager() }
    }
}
