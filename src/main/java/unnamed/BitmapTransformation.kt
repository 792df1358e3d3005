package unnamed

import android.graphics.Bitmap

/**
 * Transform the source [Bitmap] into another [Bitmap] and return it.
 */
internal abstract class BitmapTransformation {

    /**
     * Implement to transform [input] and return the transformed result.
     */
    abstract suspend fun transform(input: Bitmap, size: Size3): Bitmap

    /**
     * Return a string that uniquely identifies this transformation and its parameters.
     */
    abstract fun getCacheKey(): String

    /**
     * Equality and hashCode depend only on getCacheKey(). Two transformations of different classes
     * with the same key count as equal, so the key must include every parameter.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is BitmapTransformation && getCacheKey() == other.getCacheKey())
    }

    override fun hashCode(): Int {
        return getCacheKey().hashCode()
    }

    override fun toString(): String {
        return "${this::class.simpleName}(cacheKey=${getCacheKey()})"
    }
}
