/*
 * Shows a flat list of comments in which each top-level CommentExpandItem covers its own group
 * row, its reply rows and a footer row. Every adapter position is resolved by walking the groups
 * and asking each one for the row at the remaining offset. Each group gets four notification
 * lambdas when it is added, so expanding, collapsing or loading replies can report row changes
 * back to the adapter. Full binds fill the data-binding views and route clicks to optional
 * callbacks set through the setters. Payload binds only refresh the comment text and the
 * translation icon.
 */
package com.rentetia.modulecomment.module.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView
import com.rentetia.baselibrary.weight.HttpTextView
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentExpandItem
import com.rentetia.ui.R as UiR
import com.rentetia.ui.TranslationState
import unnamed.AppConfig2
import unnamed.AtMentionHelper
import unnamed.CommentGroupBinding
import unnamed.CommentListViewModel
import unnamed.CommentReplyBinding
import unnamed.CommentTextFormatter
import unnamed.DensityUtils2
import unnamed.EmojiTable
import unnamed.LanguageHelper
import unnamed.ScreenUtils2
import unnamed.TouchLinkMovement
import unnamed.clickWithTrigger

class CommentV3Adapter(
    val context: Context,
    var list: List<CommentExpandItem>,
    viewModel: CommentListViewModel
) : BaseMultiItemQuickAdapter<CommentExpandItem, BaseViewHolder>(list) {

    /**
     * Notifies one row at a time instead of one range; for example, positionStart 5 and itemCount
     * 3 notify rows 5, 6 and 7.
     */
    private val insert: (Int, Int) -> Unit = { positionStart, itemCount ->
        for (i in 0 until itemCount) {
            notifyItemInserted(positionStart + i)
        }
    }
    private val change: (Int) -> Unit = { position -> notifyItemChanged(position) }
    // Reports the top offset and height of the collapsed reply block before removing it
    private val remove: (Int, Int, Int?) -> Unit = { positionStart, itemCount, offset ->
        if (offset != null) {
            val lm: RecyclerView.LayoutManager? = recyclerView?.layoutManager
            val linear = lm as? androidx.recyclerview.widget.LinearLayoutManager
            // The height is the distance from the bottom of the row just above the block to the
            // bottom of the last removed row. For example, positionStart 10 and itemCount 4 give
            // last 13 and height bottom(13) minus bottom(9). A row that is off screen counts as
            // bottom 0.
            val last = positionStart - 1 + itemCount
            val lastBottom = linear?.findViewByPosition(last)?.bottom ?: 0
            val prevBottom = linear?.findViewByPosition(positionStart - 1)?.bottom ?: 0
            val height = lastBottom - prevBottom
            // Takes the top of the row offset rows above the block, clamped to row 0, so the
            // listener can tell where the group starts on screen.
            val extra = linear?.findViewByPosition((positionStart - offset).coerceAtLeast(0))?.top ?: 0
            // The listener is called only when the last removed row is laid out, because a bottom
            // of 0 means it was not found.
            if (lastBottom != 0) {
                val list = ArrayList<Int>()
                list.add(extra)
                list.add(height)
                closeReply?.invoke(list)
            }
        }
        notifyItemRangeRemoved(positionStart, itemCount)
    }
    private val add: (Int) -> Unit = { position -> notifyItemInserted(position) }

    /**
     * Supplies the author shown in each row, the filter key that controls the 3mf button, and the
     * loading of more replies.
     */
    var viewModel: CommentListViewModel = viewModel

    /**
     * Every callback starts as null and is called with a safe call, so a callback that was never
     * set turns its click into a no-op.
     */
    private var likeClick: ((View, CommentBean) -> Unit)? = null
    private var previewImage: ((Int, List<String>) -> Unit)? = null
    private var sendAction: ((CommentExpandItem, Int) -> Unit)? = null
    private var showPopupWindow: ((String?, CommentExpandItem, Int) -> Unit)? = null
    private var translateCallback: ((Int, CommentBean) -> Unit)? = null
    private var userClick: ((View, SimpleUserInfo) -> Unit)? = null
    private var view3mfDetail: ((String) -> Unit)? = null
    private var closeReply: ((ArrayList<Int>) -> Unit)? = null

    /**
     * Pairs a label string with its image. getBoostLabel picks one by the first content item's
     * type minus 100.
     */
    private val boostLabels: Array<Pair<Int, Int>> = arrayOf(
        Pair(UiR.string.m_surface_quality, UiR.mipmap.ic_boost_label_1),
        Pair(UiR.string.m_reasonable_multi_color, UiR.mipmap.ic_boost_label_2),
        Pair(UiR.string.m_few_or_no_supports, UiR.mipmap.ic_boost_label_3),
        Pair(UiR.string.m_fast_print_speed, UiR.mipmap.ic_boost_label_4),
        Pair(UiR.string.m_creative_innovative, UiR.mipmap.ic_boost_label_5),
        Pair(UiR.string.m_good_placement, UiR.mipmap.ic_boost_label_6)
    )

    /**
     * View type 0 is a group row, 1 a reply row and 2 the reply footer. convert and
     * convertPayloads dispatch on these same values.
     */
    init {
        addItemType(0, R.layout.m_comment_item_comment_group)
        addItemType(1, R.layout.m_comment_item_comment_reply)
        addItemType(2, R.layout.m_comment_item_iteam_end)
    }

    fun setLikeClickListener(callback: ((View, CommentBean) -> Unit)?) {
        likeClick = callback
    }

    fun setPreviewImageListener(callback: ((Int, List<String>) -> Unit)?) {
        previewImage = callback
    }

    fun setSendActionListener(callback: ((CommentExpandItem, Int) -> Unit)?) {
        sendAction = callback
    }

    fun setPopupWindowListener(callback: ((String?, CommentExpandItem, Int) -> Unit)?) {
        showPopupWindow = callback
    }

    fun setTranslateCallbackListener(callback: ((Int, CommentBean) -> Unit)?) {
        translateCallback = callback
    }

    fun setUserClickListener(callback: ((View, SimpleUserInfo) -> Unit)?) {
        userClick = callback
    }

    fun setView3mfDetailListener(callback: ((String) -> Unit)?) {
        view3mfDetail = callback
    }

    fun setCloseReplyListener(callback: ((ArrayList<Int>) -> Unit)?) {
        closeReply = callback
    }

    /**
     * The lambdas are attached before insertion so the item can report its own row changes as soon
     * as it is in the list.
     */
    override fun addData(position: Int, data: CommentExpandItem) {
        data.insert = insert
        data.change = change
        data.remove = remove
        data.add = add
        super.addData(position, data)
    }

    override fun addData(data: CommentExpandItem) {
        data.insert = insert
        data.change = change
        data.remove = remove
        data.add = add
        super.addData(data)
    }

    /**
     * Expansion state is read from the item stored in data with the same bean id, while
     * isRequesting comes from the item passed in. A collapsed group always counts as having more.
     * When expanded, it has more only while replyCount exceeds the fetched replies; for example,
     * 12 against 5 leaves load-more active. The three flags below are mutually exclusive, so
     * exactly one of them is true.
     */
    fun updateReplyControls(helper: BaseViewHolder, item: CommentExpandItem) {
        var item2 = item
        val findItemByBean = findItemByBean(item.bean)
        if (findItemByBean != null) {
            item2 = findItemByBean
        }
        var hasMore = true
        if (item2.isExpand) {
            val replyList = item2.bean.replyList
            val fetched = replyList?.size ?: 0
            hasMore = item2.bean.replyCount > fetched
        }
        helper.setGone(R.id.commentLoadMore, hasMore && !item.isRequesting)
        helper.setGone(R.id.commentReplyClose, !hasMore && !item.isRequesting)
        helper.setGone(R.id.loadingView, item.isRequesting)
    }

    /**
     * Returns without binding when the holder does not carry a CommentGroupBinding.
     * createBaseViewHolder gives group rows a data-binding holder so this cast can succeed.
     */
    fun bindGroupItem(helper: BaseViewHolder, item: CommentExpandItem?) {
        if (item == null) {
            return
        }
        val binding = (helper as? DataBindBaseViewHolder)?.binding
        val groupBinding = binding as? CommentGroupBinding ?: return
        groupBinding.setBean(item.bean)
        groupBinding.setAuthorInfo(viewModel.author)
        bindCommentText(groupBinding.commentContent, item.bean)
        bindPictures(groupBinding.commentImageList, item, true, helper.adapterPosition)
        val translateView = groupBinding.translateIv
        // The translate icon shows only when translation is enabled, the source language differs
        // from the app language, and that source language is not negative. A null source language
        // counts as 0 in that check.
        val showTranslate = if (AppConfig2.translateDisabled) false else LanguageHelper.getLanguageCode() != item.bean.sourceLang && (item.bean.sourceLang ?: 0) >= 0
        translateView.setVisibility(if (showTranslate) 0 else 8)
        groupBinding.translateIv.updateState(item.bean.getTranslateState())
        var onClick = this
        // Reset marks the bean as untranslated and rebuilds the text from it at once.
        groupBinding.translateIv.onReset = {
            item.bean.transState = TranslationState.Untranslated
            onClick.bindCommentText(groupBinding.commentContent, item.bean)
        }
        // The position is read when the user clicks, not when the row is bound, so later inserts
        // or removals above the row are accounted for.
        groupBinding.translateIv.onTranslateRequest = {
            onClick.translateCallback?.invoke(helper.adapterPosition, item.bean)
        }
        groupBinding.moreIv.clickWithTrigger {
            onClick.showPopupWindow?.invoke(groupBinding.commentContent.text.toString(), item, helper.adapterPosition)
        }
        groupBinding.likeView.clickWithTrigger {
            onClick.likeClick?.invoke(helper.itemView, item.bean)
        }
        groupBinding.userLayer.clickWithTrigger {
            item.bean.userInfo?.let { onClick.userClick?.invoke(helper.itemView, it) }
        }
        groupBinding.moreIv.clickWithTrigger {
            onClick.showPopupWindow?.invoke(groupBinding.commentContent.text.toString(), item, helper.adapterPosition)
        }
        groupBinding.commentContent.clickWithTrigger {
            onClick.sendAction?.invoke(item, helper.adapterPosition)
        }
        // The 3mf button shows only when the view model has no filter key.
        groupBinding.view3mfLayout.view3mfBtn.setVisibility(if (viewModel.filterKey == null) 0 else 8)
        val hlView = groupBinding.view3mfLayout.view3mfBtn
        val buffer = SpannableStringBuilder()
        val underline = UnderlineSpan()
        val he = buffer.length
        buffer.append(onClick.context.getString(R.string.m_comment_view_3mf_detail))
        // The buffer starts empty, so the underline covers the whole label. Flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        buffer.setSpan(underline, he, buffer.length, 17)
        hlView.setText(SpannedString(buffer))
        groupBinding.view3mfLayout.view3mfBtn.clickWithTrigger {
            onClick.view3mfDetail?.invoke(item.bean.id3mf)
        }
        val boostLayer = groupBinding.boostLabelLy
        // For a boosted comment with content items, the label index is the first item's type minus
        // 100; for example, type 103 gives index 3. A null type gives index 0. The early return
        // keeps the layer visible, and every other path hides it.
        if (item.bean.isBoost) {
            val contentItems = item.bean.contentItems
            if (contentItems != null && contentItems.isNotEmpty()) {
                boostLayer.setVisibility(0)
                val index = (contentItems.firstOrNull()?.type ?: 100) - 100
                val boostData = onClick.getBoostLabel(index)
                groupBinding.boostLabelIv?.setImageResource(boostData.second)
                groupBinding.boostLabelTv?.setText(boostData.first)
                return
            }
        }
        boostLayer.setVisibility(8)
    }

    /**
     * A partial refresh that updates only the text and the translation icon and keeps the
     * listeners from the last full bind.
     */
    fun bindGroupPayload(helper: BaseViewHolder, item: CommentExpandItem?) {
        if (item == null) {
            return
        }
        val binding = (helper as? DataBindBaseViewHolder)?.binding
        val groupBinding = binding as? CommentGroupBinding ?: return
        bindCommentText(groupBinding.commentContent, item.bean)
        groupBinding.translateIv.updateState(item.bean.getTranslateState())
    }

    /**
     * Lays the pictures out in a vertical grid with 3 columns and hides the grid when there are
     * none. Each cell's width is the screen width minus a side margin, divided by 3; the margin is
     * wider for replies. For example, a 1080 px screen with a 240 px margin gives 280 px cells.
     */
    fun bindPictures(recycle: BlankClickRecycleView, item: CommentExpandItem, isGroup: Boolean, pos: Int) {
        val bean = item.bean
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.setOrientation(1)
        val pictures = bean.pictures
        if (pictures == null || pictures.isEmpty()) {
            recycle.setVisibility(8)
            return
        }
        recycle.setVisibility(0)
        val spacing = DensityUtils2.dpToPx(5f)
        val margin = DensityUtils2.dpToPx(if (isGroup) 78.5f else 101.5f)
        val itemSize = (ScreenUtils2.screenWidth() - margin) / 3
        val imageAdapter = CommentPictureAdapter(R.layout.m_comment_item_comment_picture, bean.pictures, itemSize)
        
        // Opens the preview at the tapped index with the full picture list.
        imageAdapter.setOnItemClickListener { adapter, view, position -> 
            previewImage?.invoke(position, bean.pictures)
        }
        
        // A long press opens the same popup with null text, using the row's current position, or
        // the position captured when the row was bound if the row cannot be found.
        imageAdapter.setOnItemLongClickListener { adapter, view, position ->
            showPopupWindow?.invoke(null, item, recyclerView?.findContainingViewHolder(recycle)?.adapterPosition ?: pos)
            true
        }
        
        recycle.setLayoutManager(layoutManager)
        recycle.setNestedScrollingEnabled(false)
        recycle.setHasFixedSize(false)
        recycle.setFocusable(false)
        // The spacing decoration is added only once, since a recycled grid keeps its decorations
        // and the gaps would grow on every rebind.
        if (recycle.getItemDecorationCount() == 0) {
            recycle.addItemDecoration(SpacingItemDecoration(spacing))
        }
        recycle.setAdapter(imageAdapter)
    }

    /**
     * Binds a reply the same way as a group row, with its own picture margin, but without the 3mf
     * button or the boost label.
     */
    fun bindReplyItem(helper: BaseViewHolder, item: CommentExpandItem?) {
        if (item == null) {
            return
        }
        val binding = (helper as? DataBindBaseViewHolder)?.binding
        val replyBinding = binding as? CommentReplyBinding ?: return
        replyBinding.setBean(item.bean)
        replyBinding.setAuthorInfo(viewModel.author)
        bindCommentText(replyBinding.commentContent, item.bean)
        bindPictures(replyBinding.commentReplyImageList, item, false, helper.adapterPosition)
        val translateView = replyBinding.translateIv
        val showTranslate = if (!AppConfig2.translateDisabled) LanguageHelper.getLanguageCode() != item.bean.sourceLang && (item.bean.sourceLang ?: 0) >= 0 else false
        translateView.setVisibility(if (showTranslate) 0 else 8)
        replyBinding.translateIv.updateState(item.bean.getTranslateState())
        var onClick = this
        replyBinding.translateIv.onReset = {
            item.bean.transState = TranslationState.Untranslated
            onClick.bindCommentText(replyBinding.commentContent, item.bean)
        }
        replyBinding.translateIv.onTranslateRequest = {
            onClick.translateCallback?.invoke(helper.adapterPosition, item.bean)
        }
        replyBinding.moreIv.clickWithTrigger {
            onClick.showPopupWindow?.invoke(replyBinding.commentContent.text.toString(), item, helper.adapterPosition)
        }
        replyBinding.likeView.clickWithTrigger {
            onClick.likeClick?.invoke(helper.itemView, item.bean)
        }
        replyBinding.userLayer.clickWithTrigger {
            item.bean.userInfo?.let { onClick.userClick?.invoke(helper.itemView, it) }
        }
        replyBinding.moreIv.clickWithTrigger {
            onClick.showPopupWindow?.invoke(replyBinding.commentContent.text.toString(), item, helper.adapterPosition)
        }
        replyBinding.commentContent.clickWithTrigger {
            onClick.sendAction?.invoke(item, helper.adapterPosition)
        }
    }

    /**
     * Reads the bean's transState field directly, where the group payload uses
     * getTranslateState().
     */
    fun bindReplyPayload(helper: BaseViewHolder, item: CommentExpandItem?) {
        if (item == null) {
            return
        }
        val binding = (helper as? DataBindBaseViewHolder)?.binding
        val replyBinding = binding as? CommentReplyBinding ?: return
        bindCommentText(replyBinding.commentContent, item.bean)
        replyBinding.translateIv.updateState(item.bean.transState)
    }

    /**
     * Load-more first checks for replies already embedded in the bean. If the group is collapsed
     * and holds more replies than defaultExpand, for example 5 against 2, it only expands the
     * group. Otherwise it shows loading on the footer and asks the view model for more replies,
     * and the completion clears the flag and refreshes the controls.
     */
    fun bindReplyFooter(helper: BaseViewHolder, item: CommentExpandItem?) {
        if (item == null) {
            return
        }
        updateReplyControls(helper, item)
        var onClick = this
        helper.getView<AppCompatTextView>(R.id.commentLoadMore).clickWithTrigger {
            var local = onClick.findItemByBean(item.bean)
            if (local == null) {
                local = item
            }
            val embedded = local.bean.replyList
            val count = embedded?.size ?: 0
            if (!local.isExpand && count > local.defaultExpand) {
                local.setExpand(true, helper.adapterPosition)
                return@clickWithTrigger
            }
            item.isRequesting = true
            onClick.updateReplyControls(helper, item)
            onClick.viewModel.loadMoreReplies(local, helper.adapterPosition) {
                item.isRequesting = false
                onClick.updateReplyControls(helper, item)
            }
        }
        // Close collapses the group stored in data, or the footer's own item when no group with
        // that bean id is found.
        helper.getView<AppCompatTextView>(R.id.commentReplyClose).clickWithTrigger {
            var local = onClick.findItemByBean(item.bean)
            if (local == null) {
                local = item
            }
            local.setExpand(false, helper.adapterPosition)
        }
    }

    /**
     * Group and reply rows get data-binding holders so their binding casts work; the footer and
     * any other layout get a plain holder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_comment_item_comment_group -> DataBindBaseViewHolder(view)
            R.layout.m_comment_item_comment_reply -> DataBindBaseViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommentExpandItem?) {
        when (helper.itemViewType) {
            0 -> bindGroupItem(helper, item)
            1 -> bindReplyItem(helper, item)
            2 -> bindReplyFooter(helper, item)
        }
    }

    /**
     * With a non-empty payload, only group and reply rows are refreshed and the footer is left as
     * it is. An empty payload falls back to a full bind.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: CommentExpandItem?, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (helper.itemViewType) {
                0 -> bindGroupPayload(helper, item)
                1 -> bindReplyPayload(helper, item)
                else -> return
            }
        } else {
            convert(helper, item)
        }
    }

    /**
     * The position excludes headers. Each group returns its own row for the remaining offset, or
     * null, in which case its full size is subtracted. For example, with groups of 4 and 3 rows,
     * position 5 asks the first group for 5, gets null, then asks the second group for 1. If no
     * group claims the position, the base lookup is used.
     */
    override fun getItem(position: Int): CommentExpandItem? {
        var remaining = position
        val items = data
        for (i in items.indices) {
            val item = items[i]
            val itemAtOffset = item.getItem(remaining)
            if (itemAtOffset != null) {
                return itemAtOffset
            }
            remaining -= item.getAllSize()
        }
        return super.getItem(position)
    }

    /**
     * When the empty view shows, the list has exactly one row. Otherwise the count is the
     * flattened rows of every group plus the header, footer and load-more rows.
     */
    override fun getItemCount(): Int {
        if (1 == getEmptyViewCount()) {
            return 1
        }
        return countAllItems() + getHeaderLayoutCount() + getFooterLayoutCount() + getLoadMoreViewCount()
    }

    /**
     * The fixed codes mark the empty view, header rows, footer rows and, past those, the load-more
     * row. A data row whose item cannot be resolved gets -255.
     */
    override fun getItemViewType(position: Int): Int {
        if (getEmptyViewCount() == 1) {
            return 1365
        }
        val headerCount = getHeaderLayoutCount()
        if (position < headerCount) {
            return 273
        }
        val adjusted = position - headerCount
        return if (adjusted < countAllItems()) {
            val item = getItem(adjusted)
            item?.itemType ?: -255
        } else if (adjusted - countAllItems() < getFooterLayoutCount()) {
            819
        } else {
            546
        }
    }

    /**
     * A top-level item is removed from data together with the rows of its whole span, which is its
     * group row, replies and footer. A reply is handed to the group whose bean id matches its
     * parentId; a null parentId is looked up as an empty id.
     */
    fun removeItem(item: CommentExpandItem, pos: Int) {
        var owner: CommentExpandItem? = null
        if (item.type == 0) {
            if (data.remove(item)) {
                notifyItemRangeRemoved(pos, item.getAllSize())
            }
            return
        }
        val parentId = item.bean.parentId
        owner = findItemById(parentId ?: "")
        owner?.deleteReplyItem(item, pos)
    }

    /**
     * Returns the first group whose bean id matches. Only top-level items are searched, not the
     * replies inside them.
     */
    fun findItemByBean(bean: CommentBean): CommentExpandItem? {
        return data.firstOrNull { it.bean.id == bean.id }
    }

    fun findItemById(id: String): CommentExpandItem? {
        return data.firstOrNull { it.bean.id == id }
    }

    /**
     * An index outside the table falls back to the first label instead of throwing.
     */
    fun getBoostLabel(index: Int): Pair<Int, Int> {
        if (index < 0 || index >= boostLabels.size) {
            return boostLabels[0]
        }
        return boostLabels[index]
    }

    /**
     * Attaches the lambdas to every new group before handing the list to the base class. A null or
     * empty list skips the loop.
     */
    override fun setNewData(data: MutableList<CommentExpandItem>?) {
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                item.insert = insert
                item.change = change
                item.remove = remove
                item.add = add
            }
        }
        super.setNewData(data)
    }

    /**
     * The sum of all rows across every group, without headers or footers.
     */
    fun countAllItems(): Int = data.sumOf { it.getAllSize() }

    private fun notifyUserClick(view: View, user: SimpleUserInfo) {
        userClick?.invoke(view, user)
    }

    private fun notifyReplyUserClick(view: View, user: SimpleUserInfo) {
        userClick?.invoke(view, user)
    }

    /**
     * Builds the text from the bean's possibly translated content, with emoji and mention spans;
     * tapping a mention goes to the user callback. The link movement method lets those spans
     * receive touches. The view is hidden when the built text is empty.
     */
    fun bindCommentText(commentView: HttpTextView?, bean: CommentBean) {
        val textData = bean.getTranslateContent()
        val mentions = bean.atUserInfoList
        commentView?.setMovementMethod(TouchLinkMovement.getInstance())
        var onClick = this
        var spanBuilder = CommentTextFormatter.format(
            EmojiTable.groupType,
            onClick.context,
            commentView,
            textData,
            mentions
        ) { view, user ->
            onClick.notifyUserClick(view, user)
        }
        // A reply prefix naming the replied-to user is added only when the bean has a reply id and
        // that user's info is present.
        if (AtMentionHelper.hasReplyId(bean.replyId)) {
            val replyUser = bean.replyUserInfo
            if (replyUser != null) {
                val builder = spanBuilder as SpannableStringBuilder
                CommentTextFormatter.appendReplyUser(
                    builder,
                    replyUser,
                    onClick.context,
                    onClick.context.getString(R.string.m_comment_reply),
                    ": "
                ) { view, user ->
                    onClick.notifyReplyUserClick(view, user)
                }
            }
        }
        commentView?.setUrlText(spanBuilder as SpannableStringBuilder)
        commentView?.setVisibility(if (TextUtils.isEmpty(spanBuilder)) 8 else 0)
    }

    /**
     * Lets other code trigger the same reply action that tapping a comment's text triggers.
     */
    fun getSendAction(): ((CommentExpandItem, Int) -> Unit)? = sendAction
}
