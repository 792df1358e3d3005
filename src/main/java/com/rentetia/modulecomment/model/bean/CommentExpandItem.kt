/*
 * Models one top-level comment as a block of adapter rows: the item itself (type 0), the reply
 * rows shown under it (type 1) and an optional footer row (type 2) that carries the parent bean.
 * The rows after the first live in subItems, which is rebuilt from bean.replyList,
 * bean.replyCount, isExpand and defaultExpand each time that state changes. After a rebuild, the
 * add, insert, change and remove callbacks are given adapter positions so a list adapter can
 * refresh only the rows that moved.
 */
package com.rentetia.modulecomment.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import kotlin.math.abs

/**
 * 评论实体
 */
class CommentExpandItem(
    var bean: CommentBean,
    val type: Int = 0
) : MultiItemEntity, Serializable {
    private var subItems: ArrayList<CommentExpandItem> = ArrayList()

    /**
     * Only the top-level item builds rows at construction; endPos is null here, so no callback
     * fires.
     */
    init {
        if (type == 0) {
            foldStateChange(2)
        }
    }

    var replyPageCount = 1

    /**
     * 默认展示几条二级评论
     * */
    var defaultExpand = 2

    /**
     * 是否全部展开了二级评论
     * */
    var isExpand: Boolean = false
        private set

    var isRequesting: Boolean = false

    var add: ((pos: Int) -> Unit)? = null
    var insert: ((insertPosIndex: Int, itemCount: Int) -> Unit)? = null
    var change: ((pos: Int) -> Unit)? = null
    var remove: ((removePosIndex: Int, itemCount: Int, movePosIndex: Int?) -> Unit)? =
        null

    /**
     * Index 0 is this item and index k maps to subItems[k - 1]; indexes out of range give null.
     */
    fun getItem(index: Int): CommentExpandItem? {
        if (index == 0) return this
        return if (index - 1 in 0 until subItems.size) {
            subItems[index - 1]
        } else {
            null
        }
    }

    fun getAllSize(): Int {
        return 1 + subItems.size
    }

    /**
     * Takes the other item's subItems list itself, not a copy, so both items share it afterwards.
     */
    fun update(new: CommentExpandItem) {
        this.bean = new.bean
        this.subItems = new.subItems
        this.replyPageCount = new.replyPageCount
        this.isRequesting = new.isRequesting
        this.isExpand = new.isExpand
        this.defaultExpand = new.defaultExpand
    }

    /**
     * position is the adapter position of clickItem; a click on the parent puts the reply first, a
     * click on a reply puts it just after that reply, and a reply not in subItems is not added,
     * though replyCount is still raised.
     */
    fun addReplyItem(
        reply: CommentExpandItem,
        clickItem: CommentExpandItem,
        position: Int
    ) {
        this.bean.replyCount += 1
        val list = this.bean.replyList ?: ArrayList<CommentBean>()
        val pos =
            if (clickItem.type == 0) {
                0
            } else {
                if (subItems.contains(clickItem)) {
                    subItems.indexOf(clickItem) + 1
                } else {
                    -1
                }
            }

        if (pos >= 0) {
            list.add(pos, reply.bean)
            bean.replyList = list

            subItems.add(pos, reply)
            // While collapsed, the visible limit grows by one so the new reply does not push an
            // older one out of view.
            if (!isExpand) {
                defaultExpand++
            }
            add?.invoke(position + 1)
        }
    }

    fun deleteReplyItem(
        reply: CommentExpandItem,
        position: Int
    ) {
        bean.replyList?.remove(reply.bean)
        bean.replyCount -= 1
        if (subItems.contains(reply)) {
            // Adapter position of the parent row: for position 7 and reply index 2, this gives 4.
            val posOffset = position - subItems.indexOf(reply) - 1
            val old = subItems.toList()
            subItems = getCurrentSubItems()
            when {
                subItems.size == old.size -> {
                    for (index in subItems.indices) {
                        if (subItems[index] != old[index]) {
                            change?.invoke(posOffset + index)
                        }
                    }
                }

                // The deleted row is removed first; any further shrink, such as a footer that is
                // no longer needed, is removed from posOffset + new size.
                subItems.size < old.size -> {
                    remove?.invoke(position, 1, null)
                    if (old.size - subItems.size > 1) {
                        remove?.invoke(posOffset + subItems.size, old.size - subItems.size - 1, null)
                    }
                }
            }
        }
    }

    /**
     * 加载更多
     *
     * */
    fun loadMore(
        list: ArrayList<CommentBean>?,
        endPos: Int? = null
    ) {
        list ?: return

        // Matches by CommentBean equality, so replies already held are skipped.
        if (bean.replyList != null) {
            list.forEach {
                if (!bean.replyList!!.contains(it)) {
                    bean.replyList?.add(it)
                }
            }
        } else {
            bean.replyList = list
        }
        foldStateChange(endPos = endPos)
    }

    /**
     * 二级评论是否展开
     *
     * */
    fun setExpand(isExpand: Boolean, endPos: Int? = null) {
        if (this.isExpand != isExpand) {
            this.isExpand = isExpand
            // Without endPos only the flag changes; subItems and defaultExpand stay as they were.
            if (endPos != null) {
                foldStateChange(2, endPos)
            }
        }
    }

    /**
     * 折叠状态改变时调用
     *
     * @param defaultExpand Int
     * @param endPos Int?
     * @param scroll Boolean 是否需要滚动
     */
    private fun foldStateChange(
        defaultExpand: Int = this.defaultExpand,
        endPos: Int? = null,
        scroll: Boolean = true
    ) {
        this.defaultExpand = defaultExpand
        val old = subItems.toList()
        subItems = getCurrentSubItems()
        // The callbacks are skipped when endPos is missing or negative, or when the row count is
        // unchanged.
        if (endPos == null || endPos < 0) return
        if (old.size == subItems.size) return
        val offset = subItems.size - old.size
        if (offset > 0) {
            change?.invoke(endPos)
            insert?.invoke(endPos, offset)
        } else {
            change?.invoke(endPos)
            // Example: 5 rows shrinking to 3 gives offset -2, so 2 rows are removed from endPos -
            // 2, with defaultExpand + 1 as the third argument.
            remove?.invoke(
                endPos + offset,
                abs(offset),
                if (scroll) defaultExpand + 1 else null
            )
        }
    }

    /**
     * 获取当前按照逻辑，哪些子评论是用户能看见的
     *
     * */
    private fun getCurrentSubItems(): ArrayList<CommentExpandItem> {
        val itemList = ArrayList<CommentExpandItem>()
        val replyList = bean.replyList ?: return itemList
        val isHadMore = bean.replyCount - replyList.size > 0

        if (isExpand) {
            replyList.forEach {
                itemList.add(CommentExpandItem(it, 1))
            }
            // A footer is added when the server holds more replies than are loaded, or when more
            // replies are loaded than defaultExpand. For example, replyCount 10 with 2 loaded adds
            // a footer.
            if (isHadMore || replyList.size > defaultExpand) {
                itemList.add(CommentExpandItem(bean, 2))
            }
        } else {
            replyList.run {
                for (i in indices) {
                    if (i >= defaultExpand) break
                    itemList.add(CommentExpandItem(get(i), 1))
                }
            }

            if (isHadMore || replyList.size > defaultExpand) {
                itemList.add(CommentExpandItem(bean, 2))
            }
        }

        return itemList
    }

    override fun getItemType(): Int {
        return type
    }

    /**
     * Only bean and type count for equality, so a freshly rebuilt row equals the old row for the
     * same reply, which contains and indexOf depend on.
     */
    override fun hashCode(): Int {
        var result = bean.hashCode()
        result = 31 * result + type
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentExpandItem

        if (bean != other.bean) return false
        if (type != other.type) return false

        return true
    }
}
