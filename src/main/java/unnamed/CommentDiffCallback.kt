package unnamed

import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUISectionDiffCallback

/**
 * Diff of the comment list with the custom rows of [CommentSectionAdapter]: the title row (-1)
 * before the comments, the load-more footer (-2) after them, and under each comment that has
 * replies its expand/collapse row (-4).
 */
class CommentDiffCallback(
    lastData: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>,
    currentData: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>,
    adapter: CommentSectionAdapter
) : QMUISectionDiffCallback<CommentHeaderBean, CommentReplyBean>(lastData, currentData) {

    override fun onGenerateCustomIndexBeforeSectionList(
        generationInfo: IndexGenerationInfo,
        list: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>
    ) {
        generationInfo.appendWholeListCustomIndex(-1)
    }

    override fun onGenerateCustomIndexAfterSectionList(
        generationInfo: IndexGenerationInfo,
        list: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>
    ) {
        generationInfo.appendWholeListCustomIndex(-2)
    }

    override fun onGenerateCustomIndexAfterItemList(
        generationInfo: IndexGenerationInfo,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>,
        sectionIndex: Int
    ) {
        if ((section.header?.childReplyCount ?: 0) > 0) {
            generationInfo.appendCustomIndex(sectionIndex, -4)
        }
    }
}
