/*
 * Holds paired functions converting T to vector V and back.
 */
package unnamed

interface TwoWayConverter<T, V : AnimationVector> {

    val forwardFunction: (T) -> V

    val backwardFunction: (V) -> T
}
