/*
 * Keeps the comment list as two ordered lists of QMUISection: newSections holds comments added
 * locally, newest first, and loadedSections collects server headers page by page. getAllSections
 * and every lookup put newSections first, and searches fall back to loadedSections. Adding or
 * deleting a reply changes the header's own reply lists, then replaces the section at the same
 * index with a new QMUISection. Each change ends with a CommentDateChangeEnum event to the
 * callback. commentCount rises by one per add and falls on delete, never below zero.
 */
package unnamed

import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.helper.CommentDateChangeEnum
import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * callback is optional, and each notification uses a safe call, so with no listener the events are
 * simply dropped.
 */
class CommentSectionManager(var callback: CommentDateListener? = null) {

    /**
     * Raised by addComment and addReply, lowered by deleteComment; clear() leaves it unchanged.
     */
    var commentCount: Int = 0
    var totalCount: Int = 0
    var headers = arrayListOf<CommentHeaderBean>()

    var newSections = arrayListOf<QMUISection<CommentHeaderBean, CommentReplyBean>>()
        private set

    var loadedSections = arrayListOf<QMUISection<CommentHeaderBean, CommentReplyBean>>()
        private set

    /**
     * Stored by setHeaders and set back to true by clear; nothing in this class reads it.
     */
    var refresh = true

    fun setHeaders(list: List<CommentHeaderBean>?, refresh: Boolean) {
        this.refresh = refresh
        if (list != null) {
            // The list must really be an ArrayList or the cast throws; it is kept by reference and
            // appended to loadedSections as a new page.
            this.headers = list as ArrayList<CommentHeaderBean>
            updateHeaders(headers)
        } else {
            // A null list is reported as GET_LIST with -1, unlike the real page size that
            // updateHeaders passes.
            callback?.onDateChanged(CommentDateChangeEnum.GET_LIST, -1)
        }
    }

    /**
     * 尝试添加一个新的评论
     */
    fun addComment(headerBean: CommentHeaderBean?) {
        headerBean?.let {
            // A null bean does nothing at all; otherwise the count rises and the comment becomes
            // the first new section.
            commentCount++
            newSections.add(0, QMUISection(headerBean, null, false))
            callback?.onDateChanged(CommentDateChangeEnum.ADD_COMMENT)
        }
    }

    /**
     * 添加一个新的回复
     * @param currentSection 当前所属组
     * @param replyBean 需要回复的Bean
     * @param commentBean 回复内容
     */
    fun addReply(currentSection: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                 replyBean: CommentReplyBean?, commentBean: CommentReplyBean) {
        // The count is raised and ADD_REPLY is sent whether or not either list held a matching
        // section.
        commentCount++
        if (!insertReplyInList(currentSection, replyBean, commentBean, newSections)) {
            insertReplyInList(currentSection, replyBean, commentBean, loadedSections)
        }
        callback?.onDateChanged(CommentDateChangeEnum.ADD_REPLY)
    }

    /**
     * 插入一个新的评论
     */
    fun insertReplyInList(currentSection: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                          replyBean: CommentReplyBean?,
                          commentBean: CommentReplyBean,
                          listBean: ArrayList<QMUISection<CommentHeaderBean, CommentReplyBean>>): Boolean {
        // Places the reply in one of three spots: first in commentReplyList for a root reply,
        // after the target in commentReplyList, or else after the target in mItemList. Each case
        // rebuilds section i in place.
        val size = listBean.size
        for (i in 0 until size) {
            val section = listBean[i]
            if (section.header.isSameItem(currentSection?.header)) {
                //当前所属组
                //创建insert的列表
                if (section.header.commentReplyList == null) {
                    section.header.commentReplyList = arrayListOf()
                }
                //1.优先insert到服务器返回列表
                if (replyBean == null) {
                    //根评论 服务器 和 新增在最顶
                    section.header?.addChildCount()
                    // The -1 passed below offsets the reply just added: with 3 visible server
                    // replies, itemCount 3 + 1 = 4 is not above the new size 4, so mItemList stays
                    // hidden.
                    section.header.commentReplyList!!.add(0, commentBean)
                    listBean.removeAt(i)
                    listBean.add(i, QMUISection(section.header, getVisibleReplies(section, -1), false))
                    return true
                }
                // The !! is safe here because a missing commentReplyList was created above.
                var f = indexOfReply(section.header.commentReplyList!!, replyBean)
                if (f > -1) {
                    //服务器 追加在回复后面
                    section.header?.addChildCount()
                    section.header.commentReplyList!!.add(f + 1, commentBean)
                    listBean.removeAt(i)
                    listBean.add(i, QMUISection(section.header, getVisibleReplies(section, -1), false))
                    return true
                }
                // Replies in mItemList are also recorded in mNewItemList, which must be non-null
                // here, so filterNewReplies can skip them later.
                f = indexOfReply(section.header.mItemList, replyBean)
                if (f > -1) {
                    //新增 追加在回复后面
                    section.header?.addChildCount()
                    section.header.mItemList!!.add(f + 1, commentBean)
                    section.header.mNewItemList!!.add(commentBean)
                    listBean.removeAt(i)
                    // commentReplyList keeps its size here, so mItemList stays shown only if the
                    // old section already showed more items than commentReplyList holds.
                    listBean.add(i, QMUISection(section.header, getVisibleReplies(section), false))
                    return true
                }
            }
        }

        // False when no header matched or the target reply was in neither list.
        return false
    }

    /**
     * 更新评论列表
     */
    fun updateHeaders(list: java.util.ArrayList<CommentHeaderBean>) {
        // Server headers that match a comment already in newSections are skipped, so the same
        // comment is not shown twice.
        if (newSections.isNotEmpty()) {
            //不在新增评论列表，才加
            list.forEach {
                var contains = false
                for (i in newSections.indices) {
                    contains = it.isSameItem(newSections[i].header)
                    if (contains) {
                        break
                    }
                }

                if (!contains) {
                    // Sections start with commentReplyList only; replies in mItemList are not
                    // shown until the section is rebuilt.
                    loadedSections.add(QMUISection(it, getHeaderReplies(it), false))
                }
            }
        } else {
            val sections = arrayListOf<QMUISection<CommentHeaderBean, CommentReplyBean>>()
            list.forEach {
                sections.add(QMUISection(it, getHeaderReplies(it), false))
            }

            loadedSections.addAll(sections)
        }

        // Reports the incoming page size, which counts headers that were skipped as duplicates.
        callback?.onDateChanged(CommentDateChangeEnum.GET_LIST, list.size)
    }

    /**
     * 过滤掉已经回复过的相同回复
     */
    fun filterNewReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyList: List<CommentReplyBean>?): ArrayList<CommentReplyBean> {
        val list = arrayListOf<CommentReplyBean>()
        // isRequesting is cleared first, even when replyList is null.
        section?.header?.isRequesting = false
        replyList?.run {
            val replies = section?.header?.commentReplyList
            // With no server replies, every incoming reply goes into mItemList, and the returned
            // list stays empty.
            if (replies.isNullOrEmpty()) {
                section?.header?.mItemList?.addAll(replyList)
            } else {
                // Drops replies already in commentReplyList or mNewItemList: with [A,B], [C] and
                // incoming [B,C,D], only D is returned and added. Repeats within replyList itself
                // are not removed.
                replyList.forEach {
                    val alreadyAdded = containsReply(it, section?.header?.commentReplyList!!)
                    val isNew = containsReply(it, section.header?.mNewItemList!!)

                    if (!alreadyAdded && !isNew) {
                        list.add(it)
                        section.header?.mItemList?.add(it)
                    }
                }
            }
        }

        return list
    }

    fun clear() {
        headers.clear()
        loadedSections.clear()
        newSections.clear()
        refresh = true
    }

    /**
     * Rebuilds the section from commentReplyList only, so replies held in mItemList leave the
     * visible items.
     */
    fun refreshSection(section: QMUISection<CommentHeaderBean, CommentReplyBean>?) {
        val result = updateSectionIn(section, newSections)
        if (!result) {
            updateSectionIn(section, loadedSections)
        }
    }

    fun updateSectionIn(section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                        listBean: ArrayList<QMUISection<CommentHeaderBean, CommentReplyBean>>): Boolean {
        val size = listBean.size
        for (i in 0 until size) {
            val oldSection = listBean[i]
            if (section?.header?.isSameItem(oldSection.header) == true) {
                listBean.removeAt(i)
                val list = getHeaderReplies(section.header)
                listBean.add(i, QMUISection(section.header, list, false))
                return true
            }
        }

        return false
    }

    /**
     * Deleting a root comment needs a non-null section and header, because of the !! below.
     */
    fun deleteComment(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyBean: CommentReplyBean?) {
        if (replyBean == null) {
            //根回复
            commentCount = (commentCount - (section?.header?.childReplyCount!! + 1)).let {
                if (it >= 0) it else 0
            }
            removeSectionFromLists(section)
            callback?.onDateChanged(CommentDateChangeEnum.DELETE_COMMENT)
        } else {
            //子回复
            commentCount = (commentCount - 1).let {
                if (it >= 0) it else 0
            }
            // removeReply sends its own DELETE_REPLY event, so none is sent here.
            removeReply(section, replyBean)
        }
    }

    /**
     * Returns the index of the first match by isSameItem, or -1.
     */
    fun indexOfReply(itemList: java.util.ArrayList<CommentReplyBean>, replyBean: CommentReplyBean): Int {
        var testIndex = 0
        itemList.forEach {
            if (it.isSameItem(replyBean)) {
                return testIndex
            }
            testIndex++
        }

        return -1
    }

    /**
     * Indexes into the combined list, so an entry in loadedSections is offset by newSections.size;
     * null for a null section or no match.
     */
    fun indexOfSection(section: QMUISection<CommentHeaderBean, CommentReplyBean>?): Int? {
        section?.run {
            val sections = getAllSections()
            val size = sections.size
            for (i in 0 until size) {
                val sectionTest = sections[i]
                if (sectionTest.header.isSameItem(section.header)) {
                    return i
                }
            }
        }
        return null
    }

    fun indexOfSectionIn(section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                         dateList: List<QMUISection<CommentHeaderBean, CommentReplyBean>>): Int? {
        section?.run {
            val size = dateList.size
            for (i in 0 until size) {
                val sectionTest = dateList[i]
                if (sectionTest.header.isSameItem(section.header)) {
                    return i
                }
            }

        }
        return null
    }

    fun getAllSections(): MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>> {
        // Builds a new list on each call, so changing it leaves the manager's lists untouched.
        return arrayListOf<QMUISection<CommentHeaderBean, CommentReplyBean>>().apply {
            addAll(newSections)
            addAll(loadedSections)
        }
    }

    /**
     * 返回一个section里应该显示出来的所有评论信息
     */
    fun getVisibleReplies(currentSection: QMUISection<CommentHeaderBean, CommentReplyBean>?, canRemoveLenght: Int = 0): MutableList<CommentReplyBean> {
        // allSize is the old section's item count. mItemList is appended only if that count, minus
        // canRemoveLenght, exceeds commentReplyList's current size. That is how a section that
        // showed extra replies keeps showing them.
        val allSize = currentSection?.itemCount ?: 0
        val list = arrayListOf<CommentReplyBean>()
        currentSection?.header?.commentReplyList?.let {
            list.addAll(it)
        }

        if (allSize - canRemoveLenght > (currentSection?.header?.commentReplyList?.size ?: 0)) {
            currentSection?.header?.mItemList?.let {
                list.addAll(it)
            }
        }
        return list
    }

    fun getHeaderReplies(header: CommentHeaderBean): MutableList<CommentReplyBean>? {
        return header.commentReplyList
    }

    fun removeSectionFromLists(section: QMUISection<CommentHeaderBean, CommentReplyBean>?) {
        // Removes only the first match, from newSections if found there, otherwise from
        // loadedSections.
        val indexNew = indexOfSectionIn(section, newSections) ?: -1
        if (indexNew > -1) {
            newSections.removeAt(indexNew)
        } else {
            val indexRemove = indexOfSectionIn(section, loadedSections) ?: -1
            if (indexRemove > -1) {
                loadedSections.removeAt(indexRemove)
            }
        }
    }

    fun removeReply(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyBean: CommentReplyBean?) {
        section?.run {
            // commentReplyList is tried before mItemList.
            if (!removeReplyFrom(section, replyBean, section.header?.commentReplyList)) {
                removeReplyFrom(section, replyBean, section.header?.mItemList)
            }
        }
    }

    fun removeReplyFrom(section: QMUISection<CommentHeaderBean, CommentReplyBean>, replyBean: CommentReplyBean?,
                        replyList: java.util.ArrayList<CommentReplyBean>?): Boolean {
        replyList?.let {
            val size = it.size
            for (i in 0 until size) {
                val bean = it[i]
                // The reply is removed from the header's list in place before the section is
                // rebuilt.
                if (bean.isSameItem(replyBean)) {
                    replyList.removeAt(i)
                    section.header?.cutBackChildCount()

                    // The callback gets !isComment, which is true when replyPageCount is not zero.
                    val isComment = section.header?.replyPageCount == 0
                    //从新增和显示列表中移除,并刷新
                    val indexNew = indexOfSectionIn(section, newSections) ?: -1
                    if (indexNew != -1) {
                        newSections.removeAt(indexNew)
                        // Passing 1 offsets the deleted reply: a section with 4 server replies now
                        // has 3, and 4 − 1 = 3 is not above 3, so mItemList stays hidden.
                        newSections.add(indexNew, QMUISection(section.header, getVisibleReplies(section, 1), false))
                        callback?.onDateChanged(CommentDateChangeEnum.DELETE_REPLY, !isComment)
                        return true
                    }

                    //从已加载的评论列表中移除,并刷新
                    val indexLoaded = indexOfSectionIn(section, loadedSections) ?: -1
                    if (indexLoaded != -1) {
                        loadedSections.removeAt(indexLoaded)
                        loadedSections.add(indexLoaded, QMUISection(section.header, getVisibleReplies(section, 1), false))
                        callback?.onDateChanged(CommentDateChangeEnum.DELETE_REPLY, !isComment)
                        return true
                    }
                }
            }
        }

        // True only after a matching reply was removed and its section rebuilt in one of the
        // lists.
        return false
    }

    fun containsReply(newBean: CommentReplyBean, commentReplyList: java.util.ArrayList<CommentReplyBean>): Boolean {
        var containReply = false
        val size = commentReplyList.size
        // Scans the whole list with no early exit; any match gives true.
        for (i in 0 until size) {
            if (newBean.isSameItem(commentReplyList[i])) {
                containReply = true
            }
        }
        return containReply
    }

    fun isEmpty(): Boolean {
        return loadedSections.isEmpty() && newSections.isEmpty()
    }

    /**
     * Same as clear(); commentCount is not reset.
     */
    fun reset() {
        clear()
    }
}
