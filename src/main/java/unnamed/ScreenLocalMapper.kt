package unnamed

/**
 * Interface that provides conversion between local coordinates and screen coordinates
 */
interface ScreenLocalMapper {

    fun positionToLocal(positionOnScreen: Long): Long

    fun positionFromLocal(localPosition: Long): Long
}
