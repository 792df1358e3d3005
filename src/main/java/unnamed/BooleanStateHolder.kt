/*
 * Exposes a boolean on/off state through a readable value source.
 */
package unnamed

interface BooleanStateHolder {
    val enabledState: ValueSource<Boolean>
}
