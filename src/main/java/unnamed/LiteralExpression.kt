/*
 * Holds a primitive value as its string form, fixed once at construction, with a flag choosing
 * quoted output and an optional inline type.
 */
package unnamed

/**
 * Literal primitive value kept as the string form of [body]; [isString] marks it for quoted output.
 */
class LiteralExpression(body: Any, private val isString: Boolean, val inlineType: xah? = null) :
    zc9() {
    init {
        // A non-null inlineType whose isInline is false fails construction with
        // IllegalArgumentException.
        if (inlineType != null) {
            require(inlineType.isInline)
        }
    }

    private val content = body.toString()

    override fun e(): String = content

    fun isString(): Boolean = isString

    /**
     * inlineType is left out, so literals differing only in it compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        other as LiteralExpression
        if (isString != other.isString) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return if (isString) buildString { p9i.c(this, content) } else content
    }
}
