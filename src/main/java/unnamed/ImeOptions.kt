/*
 * Immutable holder for input-method settings, each with a default, compared by value. equals and
 * hashCode cover all seven properties, so two instances built from the same arguments compare and
 * hash alike. Default is the instance with every default.
 */
package unnamed

class ImeOptions(
    val singleLine: Boolean = false,
    val capitalization: BreakType = BreakType.none,
    val autoCorrect: Boolean = true,
    val keyboardType: KeyboardKind = KeyboardKind.default,
    val imeAction: ImeActionKind = ImeActionKind.default,
    platformImeOptions: PlatformImeConfig? = null,
    val hintLocales: LocaleList2 = LocaleList2.Empty
) {
    /**
     * Stored from a plain constructor parameter rather than a val parameter, yet it is still part
     * of equals, hashCode and toString.
     */
    val platformImeOptions: PlatformImeConfig? = platformImeOptions
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImeOptions) return false
        if (singleLine != other.singleLine) return false
        if (capitalization != other.capitalization) return false
        if (autoCorrect != other.autoCorrect) return false
        if (keyboardType != other.keyboardType) return false
        if (imeAction != other.imeAction) return false
        if (platformImeOptions != other.platformImeOptions) return false
        if (hintLocales != other.hintLocales) return false
        return true
    }

    override fun hashCode(): Int {
        // A fold with multiplier 31 over the fields in declaration order; reordering changes the
        // hash values but not equality.
        var result = singleLine.hashCode()
        result = 31 * result + capitalization.hashCode()
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        // A null platformImeOptions adds 0, so two instances that both hold null still hash alike.
        result = 31 * result + (platformImeOptions?.hashCode() ?: 0)
        result = 31 * result + hintLocales.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImeOptions(singleLine=$singleLine, capitalization=$capitalization, " +
            "autoCorrect=$autoCorrect, keyboardType=$keyboardType, imeAction=$imeAction, " +
            "platformImeOptions=$platformImeOptions, hintLocales=$hintLocales)"
    }

    companion object {
        val Default = ImeOptions()
    }
}
