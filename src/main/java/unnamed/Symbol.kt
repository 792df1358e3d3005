/*
 * Named marker whose toString wraps the name in angle brackets, so "x" prints as "<x>".
 */
package unnamed

import kotlin.jvm.JvmField

class Symbol(
    @JvmField val symbol: String
) {
    override fun toString(): String {
        return "<$symbol>"
    }
}
