/*
 * Declares two named marker values and a lock state factory, unlocked by default.
 */
package unnamed

/**
 * 无所有者的标记
 */
val noOwner = xfi("NO_OWNER")

/**
 * 已被同一所有者锁定的标记
 */
val alreadyLockedByOwner = xfi("ALREADY_LOCKED_BY_OWNER")

fun createLockState(
    locked: Boolean = false
): ord = trd(locked)
