package unnamed

/**
 * Creates a [drd] holding [value] that uses [policy].
 */
fun <T> createMutableState(value: T, policy: zwh<T> = cxh.m()): drd<T> =
    androidx.compose.runtime.i.a(value, policy)

/**
 * Remembers a state in [composer] and sets it to the latest [value] on every call.
 */
fun <T> rememberUpdatedState(value: T, composer: se3, changed: Int): x3i<T> {
    // The trace calls run only when gf3.M() is true, and each U call must be matched by a T call.
    if (gf3.M()) {
        gf3.U(-1058319986, changed, -1, "androidx.compose.runtime.rememberUpdatedState (SnapshotState.kt:329)")
    }
    var remembered = composer.L()
    // The state is created only when the slot holds the empty sentinel, on the first call. It is
    // stored in the composer and reused afterwards.
    if (remembered === se3.a_5.a()) {
        remembered = cxh.g(value, null, 2, null)
        composer.E(remembered)
    }
    @Suppress("UNCHECKED_CAST")
    val state = remembered as drd<T>
    // Written on every call so readers get the latest argument without creating new state.
    state.value = value
    if (gf3.M()) {
        gf3.T()
    }
    return state
}
