/*
 * Compose helpers that remember a state seeded with initialValue and run producer inside a
 * LaunchedEffect tied to the given keys. When a key changes, the running producer is cancelled and
 * restarted.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
public fun <T> produceState(
  initialValue: T,
  key1: Any?,
  key2: Any?,
  producer: suspend ProduceStateScope<T>.() -> Unit,
): State<T> {
  // remember has no keys, so initialValue applies only on first composition. Restarts keep the
  // last value.
  val result = remember { mutableStateOf(initialValue) }
  LaunchedEffect(key1, key2) {
    ProduceStateScopeImpl(result, coroutineContext).producer()
  }
  return result
}

/**
 * 批量 key 变体：当 [keys] 数组中的任意元素变化时重新启动 producer 协程。
 */
@Composable
public fun <T> produceStateArray(
  initialValue: T,
  vararg keys: Any?,
  producer: suspend ProduceStateScope<T>.() -> Unit,
): State<T> {
  val result = remember { mutableStateOf(initialValue) }
  // The array is spread so that each element acts as its own effect key.
  LaunchedEffect(*keys) {
    ProduceStateScopeImpl(result, coroutineContext).producer()
  }
  return result
}
