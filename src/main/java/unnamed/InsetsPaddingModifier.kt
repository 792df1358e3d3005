/*
 * Each attachScope call resolves a value for a new a() through the scope and runs block only when
 * that value differs from the last one seen; equality and hashing follow block's identity.
 */
package unnamed

import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.b

class InsetsPaddingModifier(private val block: (b) -> Unit) :
    ScopeAttachable {
    var lastInsets: b? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InsetsPaddingModifier) {
            return false
        }
        return other.block === this.block
    }

    override fun hashCode(): Int = block.hashCode()
    override fun attachScope(scope: ScopeResolver) {
        val insets = scope.resolve(a())
        if (insets != lastInsets) {
            lastInsets = insets
            block(insets)
        }
    }
}
