/*
 * Couples a ParagraphIntrinsicsInfo with its start and end indices.
 */
package unnamed

data class ParagraphIntrinsicInfo(
    val intrinsics: ParagraphIntrinsicsInfo,
    val startIndex: Int,
    val endIndex: Int
)
