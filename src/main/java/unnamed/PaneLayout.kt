/*
 * Describes a pane layout's bounds plus its orientation, whether it is split, how far it is
 * expanded, and its fold state. Each nested value type is a closed set of named instances with a
 * private constructor and no `equals` override, so values compare by identity and print their
 * name.
 */
package unnamed

interface PaneLayout : BoundsProvider {
  val orientation: Orientation
  val isSplit: Boolean
  val expansion: Expansion
  val state: FoldState

  /**
   * Only `VERTICAL` and `HORIZONTAL` can exist, and `==` compares references, so the named fields
   * are the only values to check against.
   */
  class Orientation private constructor(private val description: String) {

    override fun toString(): String = description

    companion object {

      @JvmField
      val VERTICAL =
        Orientation(
          description = "VERTICAL"
        )

      @JvmField
      val HORIZONTAL =
        Orientation(
          description = "HORIZONTAL"
        )
    }
  }

  class Expansion private constructor(private val description: String) {

    override fun toString(): String = description

    companion object {

      @JvmField
      val NONE =
        Expansion(
          description = "NONE"
        )

      @JvmField
      val FULL =
        Expansion(
          description = "FULL"
        )
    }
  }

  class FoldState private constructor(private val description: String) {

    override fun toString(): String = description

    companion object {

      @JvmField
      val FLAT =
        FoldState(
          description = "FLAT"
        )

      @JvmField
      val HALF_OPENED =
        FoldState(
          description = "HALF_OPENED"
        )
    }
  }
}
