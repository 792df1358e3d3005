/*
 * Factory builds a Releasable from a view item and an image result; FACTORY exposes
 * ResultDispatcher's default factory as a static field.
 */
package unnamed

/**
 * An object that can be released.
 */
interface Releasable {

    fun release()

    fun interface Factory {

        fun create(target: DrawableViewItem, result: ImageResult): Releasable

        companion object {

            @JvmField
            val FACTORY: Factory = ResultDispatcher.DefaultFactory()
        }
    }
}
