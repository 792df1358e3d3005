/*
 * Holds one StyledParagraph, created with false, that every caller shares.
 */
package unnamed

object SharedStyledParagraphHolder {
    private val sharedInstance = StyledParagraph(false)
    
    fun getSharedInstance(): StyledParagraph {
        return sharedInstance
    }
}
