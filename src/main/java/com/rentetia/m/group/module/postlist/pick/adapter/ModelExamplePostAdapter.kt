/*
 * Shows a list of posts in four row kinds: plain posts, single and multi long posts, and a
 * print-file card. getDefItemViewType chooses the kind per row, createBaseViewHolder picks the
 * matching holder class for that layout, and convert dispatches to a bind method by the same type
 * value. The bind methods pass itemListener to the holders as it stands at bind time, while
 * picture taps read makePreViewListener only when the tap happens. So setItemListener must run
 * before rows bind, but setMakePreViewListener may run at any time.
 */
package com.rentetia.m.group.module.postlist.pick.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.LongPostItemMoreViewHolder
import com.rentetia.m.group.adapter.LongPostItemViewHolder
import com.rentetia.m.group.adapter.PostItemViewHolder2
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import unnamed.PostItemListener

class ModelExamplePostAdapter(
    list: MutableList<PostInfoBean>,
) : BaseMultiItemQuickAdapter<PostInfoBean, BaseViewHolder>(list) {
    companion object {
        /**
         * View-type value kept apart from the 0, 1 and 2 types so it cannot clash with an item's
         * own itemType.
         */
        private const val PRINT_FILE_TYPE = 0xb551
    }

    init {
        addItemType(0, R.layout.m_group_item_post_example)
        addItemType(1, R.layout.m_group_item_long_post_single_example)
        addItemType(2, R.layout.m_group_item_long_post_more_example)
        addItemType(PRINT_FILE_TYPE, R.layout.m_group_layout_print_file_item)
    }

    private var itemListener: PostItemListener? = null
    private var makePreViewListener : ((id: String?, picIndex: Int?) -> Unit)? = null

    /**
     * The print-file and plain post layouts share PostItemViewHolder2; the casts in the bind
     * methods depend on this mapping.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val itemView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_group_layout_print_file_item -> PostItemViewHolder2(itemView)
            R.layout.m_group_item_post_example -> PostItemViewHolder2(itemView)
            R.layout.m_group_item_long_post_single_example -> LongPostItemViewHolder(itemView)
            R.layout.m_group_item_long_post_more_example -> LongPostItemMoreViewHolder(itemView)
            else -> BaseViewHolder(itemView)
        }
    }

    /**
     * Only type-0 items that report isAuthorPrintFile are promoted to the print-file card;
     * positions past the data, such as footer rows, fall back to super.
     */
    override fun getDefItemViewType(position: Int): Int {
        if (position < data.size) {
            val item = data[position]
            if (item.itemType == 0 && item.isAuthorPrintFile()) {
                return PRINT_FILE_TYPE
            }
            return item.itemType
        }
        return super.getItemViewType(position)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: PostInfoBean?,
    ) {
        if (item == null) {
            return
        }
        // Any view type other than the four registered ones binds nothing.
        when (helper.itemViewType) {
            0 -> bindPostItem(helper, item)
            1 -> bindLongPostItem(helper, item)
            2 -> bindLongPostMoreItem(helper, item)
            PRINT_FILE_TYPE -> bindPrintFileItem(helper, item)
        }
    }

    fun setMakePreViewListener(listener : ((id: String?, picIndex: Int?) -> Unit)?) {
        this.makePreViewListener = listener
    }

    /**
     * The safe cast makes a mismatched holder skip binding instead of crashing, and the post id is
     * passed as empty here. The two child clicks only reach code that registered an item-child
     * click listener on the adapter.
     */
    private fun bindPrintFileItem(helper: BaseViewHolder, item: PostInfoBean) {
        (helper as? PostItemViewHolder2)?.apply {
            bindPrintFile(helper, "", item.explicitGcodeInfo, null)
            setText(R.id.printFileTitleTv, mContext.getString(R.string.m_group_author_provides))
            helper.addOnClickListener(R.id.printFileParamView)
            helper.addOnClickListener(R.id.toPrintTv)
        }
    }

    private fun bindPostItem(helper: BaseViewHolder, item: PostInfoBean) {
        val postHolder = helper as PostItemViewHolder2
        // Picture taps report the tapped index.
        postHolder.picPreViewListener = {
            makePreViewListener?.invoke(item.id, it)
        }
        postHolder.bindPost(
            mContext,
            listItem = PostDetailInfo(post = item),
            mListener = itemListener,
        )
        postHolder.bindPrintFile(helper, item.id, item.explicitGcodeInfo, null)
        // setGone shows the divider when the condition is true, so it appears on every row but the
        // last. For example, with one header and five items, adapterPosition 5 gives index 4, 4 <
        // 4 is false, and the divider is hidden.
        helper.setGone(
            R.id.m_group_divider,
            postHolder.adapterPosition - headerLayoutCount < data.size - 1
        )
    }

    private fun bindLongPostItem(helper: BaseViewHolder, item: PostInfoBean) {
        val holder = helper as LongPostItemViewHolder
        holder.bindPost(
            mContext,
            listItem = PostDetailInfo(post = item),
            mListener = itemListener,
        )

        helper.setGone(
            R.id.m_group_divider,
            holder.adapterPosition - headerLayoutCount < data.size - 1
        )
    }

    /**
     * The unchecked cast relies on createBaseViewHolder having mapped type 2 to
     * LongPostItemMoreViewHolder.
     */
    private fun bindLongPostMoreItem(helper: BaseViewHolder, item: PostInfoBean) {
        val holder = helper as LongPostItemMoreViewHolder
        holder.bindPostInfo(
            mContext,
            listItem = PostDetailInfo(post = item),
            mListener = itemListener,
        )

        helper.setGone(
            R.id.m_group_divider,
            holder.adapterPosition - headerLayoutCount < data.size - 1
        )
    }

    /**
     * Set this before items bind, because rows that are already bound keep the listener they were
     * given.
     */
    fun setItemListener(listener: PostItemListener) {
        this.itemListener = listener
    }

}
