package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ExecutorCompat {
    /**
     * The `setRemoveOnCancelPolicy` method, or null if it could not be looked up.
     */
    private val setRemoveOnCancelPolicyMethod: Method? = try {
        // Looked up once at class initialisation. Any Throwable, including a missing method,
        // leaves the field null.
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            java.lang.Boolean.TYPE
        )
    } catch (e: Throwable) {
        null
    }

    /**
     * Invokes `setRemoveOnCancelPolicy(true)` on a given [executor] if it is a [ScheduledThreadPoolExecutor]
     * and the corresponding method exists. Does nothing otherwise.
     * @return whether the policy was set
     */
    @JvmStatic
    fun trySetRemoveOnCancel(executor: Executor): Boolean {
        // Never throws. It returns false if the executor is not a ScheduledThreadPoolExecutor, the
        // method is absent, or the reflective call fails.
        return try {
            val executorScheduledThreadPoolExecutor: ScheduledThreadPoolExecutor = executor as? ScheduledThreadPoolExecutor
                ?: return false
            val method = setRemoveOnCancelPolicyMethod ?: return false
            method.invoke(executorScheduledThreadPoolExecutor, true)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
