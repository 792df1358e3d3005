package unnamed

import androidx.compose.ui.text.style.ResolvedTextDirection

/**
 * Carries information about current selection.
 *
 * @param start the information about the beginning of the selected text.
 * @param end the information about the end of the selected text.
 * @param handlesCrossed if start and end handles are crossed or not.
 */
class TextSelection  constructor(
    val start: AnchorInfo,
    val end: AnchorInfo,
    val handlesCrossed: Boolean
) {

  /**
   * Compares classes, not instanceof, so a subclass instance never equals a TextSelection; all
   * three fields must match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as TextSelection

    if (start != other.start) return false
    if (end != other.end) return false
    if (handlesCrossed != other.handlesCrossed) return false

    return true
  }

  /**
   * Mixes the same fields equals compares, so equal selections hash alike.
   */
  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    result = 31 * result + handlesCrossed.hashCode()
    return result
  }

  override fun toString(): String {
    return "Selection(start=$start, end=$end, handlesCrossed=$handlesCrossed)"
  }

  /**
   * The information about anchor point.
   *
   * @param direction the [ResolvedTextDirection] of the text.
   * @param offset the offset of the anchor point in the text.
   * @param selectableId the identifier of the selectable.
   */
  class AnchorInfo  constructor(
      val direction: ResolvedTextDirection,
      val offset: Int,
      val selectableId: Long
  ) {

    /**
     * Anchors are equal only when direction, offset and selectableId all match; the same offset in
     * another selectable differs.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as AnchorInfo

      if (direction != other.direction) return false
      if (offset != other.offset) return false
      if (selectableId != other.selectableId) return false

      return true
    }

    override fun hashCode(): Int {
      var result = direction.hashCode()
      result = 31 * result + offset.hashCode()
      result = 31 * result + selectableId.hashCode()
      return result
    }

    override fun toString(): String {
      return "AnchorInfo(direction=$direction, offset=$offset, selectableId=$selectableId)"
    }

  }
}
