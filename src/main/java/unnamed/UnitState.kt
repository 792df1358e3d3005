package unnamed

/**
 * Wrapper around a Unit state; every write counts as a change, so readers are notified.
 */
@JvmInline
internal value class UnitState(
  private val state: MutableState<Unit> = mutableStateOf(
    value = Unit,
    policy = neverEqualPolicy()
  )
) {
  /**
   * Reads only to register observation; the Unit value is unused.
   */
  fun read() {
    state.value
  }

  fun write() {
    state.value = Unit
  }

}
