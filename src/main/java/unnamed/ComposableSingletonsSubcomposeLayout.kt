/*
 * Holds one shared composable lambda whose body draws nothing. When the composer says it must run,
 * the body only opens and closes a trace section while tracing is active. Otherwise it skips to
 * the end of its group. Callers can pass this single instance as empty content instead of creating
 * a new lambda.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * 保存可复用的空内容组合函数
 */
object ComposableSingletonsSubcomposeLayout {
    /**
     * Built from emptyContent below with tracking turned off, so the same wrapped function serves
     * every caller.
     */
    @Suppress("UNCHECKED_CAST")
    var lambda1: (Composer, Int) -> Unit =
        composableLambdaInstance(-1741544742, false, emptyContent) as (Composer, Int) -> Unit
        private set
}

// 不输出任何内容，只处理追踪和跳过重组
private val emptyContent: (Composer, Int) -> Unit = { composer, changed ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1741544742, changed, -1,
                "androidx.compose.ui.layout.ComposableSingletons\$SubcomposeLayoutKt.lambda-1.<anonymous> (SubcomposeLayout.kt:499)"
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        // Taken when the composer allows skipping, so the group is closed without running the
        // body.
        composer.skipToGroupEnd()
    }
}
