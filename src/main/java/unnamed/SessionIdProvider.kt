package unnamed

import java.util.UUID

/**
 * The id of this app session: made once per process and sent with every request and analytics event.
 */
object SessionIdProvider {
    private val id: String by lazy { UUID.randomUUID().toString() }

    fun getSessionId(): String = id
}
