/*
 * Adapts the range from beginIndex up to but not including endIndex of a CharSequence to
 * java.text.CharacterIterator, walking it with one mutable position. A position equal to endIndex
 * means past the end, and reads there yield DONE.
 */
package unnamed

import java.text.CharacterIterator

class CharSequenceCharacterIterator(
    val text: CharSequence,
    private val beginIndex: Int,
    private val endIndex: Int
) : CharacterIterator {

    private var position: Int = beginIndex

    /**
     * The copy shares the same text but keeps its own position from then on.
     */
    override fun clone(): Any =
        CharSequenceCharacterIterator(text, beginIndex, endIndex).also {
            it.position = position
        }

    override fun current(): Char =
        if (position == endIndex) CharacterIterator.DONE else text[position]

    override fun first(): Char {
        position = beginIndex
        return current()
    }

    override fun getBeginIndex(): Int =
        beginIndex

    override fun getEndIndex(): Int =
        endIndex

    override fun getIndex(): Int =
        position

    override fun last(): Char =
        if (beginIndex == endIndex) {
            position = endIndex
            CharacterIterator.DONE
        } else {
            position = endIndex - 1
            text[position]
        }

    /**
     * Stepping past the end clamps position to endIndex, so a following previous() still returns
     * the last char.
     */
    override fun next(): Char {
        position += 1
        return if (position >= endIndex) {
            position = endIndex
            CharacterIterator.DONE
        } else {
            text[position]
        }
    }

    override fun previous(): Char =
        if (position <= beginIndex) {
            CharacterIterator.DONE
        } else {
            position -= 1
            text[position]
        }

    /**
     * endIndex itself is accepted and makes current() return DONE; for range 2 to 5, indices 2
     * through 5 pass and 6 throws.
     */
    override fun setIndex(position: Int): Char {
        if (position > endIndex || beginIndex > position)
            throw IllegalArgumentException("invalid position")
        this.position = position
        return this.current()
    }
}
