/*
 * Checks that a line span is positive and boxes it into GridItemSpan's Long form. Zero or negative
 * values fail.
 */
package unnamed

object LineSpans {

    fun createSpan(currentLineSpan: Int): Long {
        if (currentLineSpan <= 0) {
            Requirements.fail("The span value should be higher than 0")
        }
        return GridItemSpan.box(currentLineSpan)
    }
}
