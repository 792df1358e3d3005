/*
 * Holds a timeout in milliseconds alongside a continuation; run forwards timeMillis and this
 * object to f0j.a, and A0 appends timeMillis to the inherited text.
 */
package unnamed

import kotlin.coroutines.Continuation

class TimeoutCoroutine<U, in T : U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : yxg<T>(uCont.context, uCont), Runnable {
    override fun run() {
        U(f0j.a(timeMillis, zh4.c(context), this))
    }

    override fun A0(): String =
        "${super.A0()}(timeMillis=$timeMillis)"
}
