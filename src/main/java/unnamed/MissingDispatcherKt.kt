/*
 * Creates the main dispatcher from a factory. On any failure it always ends in a throw: the
 * original cause when there is one, otherwise an IllegalStateException carrying ErrorHint.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * 用工厂创建主调度器，失败时交给 [createMissingDispatcher]
 */
fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainDispatcher =
    try {
        createDispatcher(factories)
    } catch (e: Throwable) {
        createMissingDispatcher(e, this.hintOnError())
    }

/**
 * 有 [cause] 时重新抛出，否则抛出缺少主调度器的异常
 */
fun createMissingDispatcher(cause: Throwable? = null, errorHint: String? = null): MissingDispatcher {
    // throwMissingDispatcher returns Nothing, so this function never returns a value.
    if (cause != null) {
        throw cause
    }
    throwMissingDispatcher()
}


/**
 * True when the immediate dispatcher is a MissingDispatcher.
 */
fun MainDispatcher.isMissing(): Boolean {
    return this.immediate is MissingDispatcher
}

fun throwMissingDispatcher(): Nothing {
    throw IllegalStateException(ErrorHint)
}


private const val ErrorHint =
    "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
            "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
