/*
 * Waits two seconds and, if the shared answered flag is still false, claims it, logs the pending
 * count, flushes cookies and replies with ok=0, timeout=1.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import android.webkit.CookieManager

import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.delay

import kotlin.jvm.internal.Ref

/**
 * Cookie刷新超时处理协程
 */
class CookieFlushTimeoutCoroutine(
    private val answered: Ref.BooleanRef,
    private val pending: Ref.IntRef,
    private val cookieManager: CookieManager,
    private val result: MethodChannel.Result
) {

    suspend operator fun invoke() {
        delay(2000)
        if (!answered.element) {
            // Set before replying so other holders of this flag see the result as already
            // answered.
            answered.element = true
            LogUtils.e(
                "FlutterEventHelper",
                "setCookieWithCallback timeout, pending=${pending.element}"
            )
            cookieManager.flush()
            result.success(mapOf("ok" to 0, "timeout" to 1))
        }
    }
}
