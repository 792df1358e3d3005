/*
 * Screen-local mapper that also accepts a local transform as a float array.
 */
package unnamed

interface LocalTransformable : ScreenLocalMapper {
    fun applyLocalTransform(localTransform: FloatArray)
}
