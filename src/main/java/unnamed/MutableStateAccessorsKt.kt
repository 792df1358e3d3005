/*
 * Offers function and extension forms for reading and writing a Compose MutableState's value. The
 * Of variants delegate to the plain ones, so every form reaches state.value.
 */
package unnamed

import androidx.compose.runtime.MutableState

fun <T> readState(state: MutableState<T>): T = state.value

fun <T> writeState(state: MutableState<T>, value: T) {
    state.value = value
}

fun <T> MutableState<T>.readStateMirror(): T = value

fun <T> MutableState<T>.writeStateMirror(value: T) {
    this.value = value
}

fun <T> readStateOf(state: MutableState<T>): T = readState(state)

fun <T> MutableState<T>.writeStateOf(value: T) {
    writeState(this, value)
}

fun <T> MutableState<T>.readStateMirrorOf(): T = readStateMirror()

fun <T> MutableState<T>.writeStateMirrorOf(value: T) {
    writeStateMirror(value)
}
