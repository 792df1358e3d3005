/*
 * Message holding one nullable flag, serialized as a one-element list. fromList reads index 0, so
 * an empty list throws, and equals and hashCode both compare the toList form.
 */
package unnamed

data class ToggleMessage (
  val enable: Boolean? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ToggleMessage {
      val enable = pigeonVar_list[0] as Boolean?
      return ToggleMessage(enable)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      enable,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is ToggleMessage) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessageUtils.isEqualValue(toList(), other.toList())
  }

  override fun hashCode(): Int = toList().hashCode()
}
