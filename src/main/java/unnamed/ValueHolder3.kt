/*
 * Read and write access to a single HeldValue.
 */
package unnamed

interface ValueHolder3 {
    fun setValue(value: HeldValue)
    fun getValue(): HeldValue
}
