package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.RestrictsSuspension

/**
 * RestrictsSuspension lets suspending extensions of this scope call only its own suspend members.
 */
@RestrictsSuspension
interface SuspendingPointerScope : Size2Density {

    /**
     * The view configuration for the current environment.
     */
    val viewConfiguration: SizeProvider

    /**
     * The currently available [PointerInputEvent].
     */
    val currentEvent: PointerInputEvent

    val timeMillis: Long get() = Size2.Companion.defaultValue()

    val timestamp: Long

    /**
     * Wait for the next pointer event and return it.
     */
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerInputEvent

    /**
     * Runs [block] on this scope. [timeMillis] is not applied.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend SuspendingPointerScope.() -> T): T {

        // Runs block with no time limit, so this never throws a timeout.
        return block()

    }

    /**
     * Runs [block] on this scope. [timeMillis] is not applied.
     */
    suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend SuspendingPointerScope.() -> T
    ): T? {
        // Returns null only when block itself returns null; no timeout is applied.
        return block()
    }

}
