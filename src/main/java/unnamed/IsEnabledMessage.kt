/*
 * Holds an optional enabled flag as a one-element list for messaging; equality and hashing compare
 * those lists.
 */
package unnamed

/** Generated class from Pigeon that represents data sent in messages. */
data class IsEnabledMessage(
  val enabled: Boolean? = null
) {
  companion object {
    /**
     * Throws if the list is empty or its first element is not a Boolean or null.
     */
    fun fromList(pigeonVar_list: List<Any?>): IsEnabledMessage {
      val enabled = pigeonVar_list[0] as Boolean?
      return IsEnabledMessage(enabled)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      enabled,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is IsEnabledMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessageUtils.isEqualValue(toList(), other.toList())
  }

  override fun hashCode(): Int = toList().hashCode()
}
