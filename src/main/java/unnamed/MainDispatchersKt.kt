/*
 * Reads a boolean flag once, defaulting to false, and stores a dispatcher picked from it in
 * mainDispatcher, which getMainDispatcher returns.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

internal val mainDelayEnabled = ConversionKt
    .readBooleanProperty("kotlinx.coroutines.main.delay", false)




/**
 * 启用 kotlinx.coroutines.main.delay 时，若主调度器可用且支持延迟则使用它，否则回退到默认实现。
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
@JvmField
internal val mainDispatcher: yh4 = createMainDispatcher()

internal fun getMainDispatcher(): yh4 = mainDispatcher

internal fun createMainDispatcher(): yh4 {
    // With the flag off, fc4.g is returned without touching Dispatchers.Main.
    if (!mainDelayEnabled) return fc4.g
    val main = Dispatchers.Main
    return if (!blb.c(main) && main is yh4) { main } else { fc4.g }
}
