/*
 * Holds an autofill target's types, bounds and fill callback, and defines equality over those
 * three values.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.autofill.AutofillType

@Deprecated(
    """
        Use the new semantics-based Autofill APIs androidx.compose.ui.autofill.ContentType and
        androidx.compose.ui.autofill.ContentDataType instead.
        """
)
internal class AutofillNodeElement {

    /**
     * Must be assigned before hashCode or equals is called, since both read it and an unset
     * lateinit property throws.
     */
    lateinit var autofillTypes: List<AutofillType>

    var autofillNode: Rect? = null

    var onFill: ((String) -> Unit)? = null

    override fun hashCode(): Int {
        var result = autofillTypes.hashCode()
        result = 31 * result + (autofillNode?.hashCode() ?: 0)
        result = 31 * result + (onFill?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillNodeElement) return false

        if (autofillTypes != other.autofillTypes) return false
        if (autofillNode != other.autofillNode) return false
        // The callback is compared by reference, not by structural equality.
        return onFill === other.onFill
    }

    companion object {
        private val lock: Any = this
    }
}
