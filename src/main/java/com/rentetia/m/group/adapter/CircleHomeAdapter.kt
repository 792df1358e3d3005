/*
 * Binds the community feed rows by choosing a view holder per layout and handing each one the
 * page, keyword and listener, and it tracks which video post plays. When the list reports its
 * visible range, onVisibleRangeChanged walks that range from the top, starts the first video-mode
 * post and records its id. isCurrentStopped and setCurrentStopped let the host mark that post as
 * paused, and the next autoplay clears the mark.
 */
package com.rentetia.m.group.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostDetailInfo
import unnamed.PostItemListener

/**
 * 社区帖子列表适配器: posts (type 0), long posts with one or more pictures (1, 2) and adverts (3, 4,
 * the latter with an activity), as PostDetailInfo.getItemType gives them. When the list settles,
 * the first visible video post plays; it is the current post until another one takes its place.
 */
class CircleHomeAdapter(list: List<MultiItemEntity>) : BaseHomeAdapter(list) {

    /**
     * Passed unchanged to every row bind; it stays null until setListener is called.
     */
    private var listener: PostItemListener? = null

    /**
     * Id of the post last started by onVisibleRangeChanged; it is kept when a visible range holds
     * no video post.
     */
    private var currentPostId: String? = null

    private var currentStopped = false

    init {
        addItemType(0, R.layout.m_group_item_post_list2)
        addItemType(1, R.layout.m_group_item_long_post_single_list)
        addItemType(2, R.layout.m_group_item_long_post_more_list)
        addItemType(3, R.layout.m_group_item_ad_list)
        addItemType(4, R.layout.m_group_item_ad_active)
    }

    fun setListener(listener: PostItemListener?) {
        this.listener = listener
    }

    fun getCurrentPostId(): String? = currentPostId

    fun isCurrentStopped(): Boolean = currentStopped

    fun setCurrentStopped(stopped: Boolean) {
        currentStopped = stopped
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        // Types 3 and 4 both fall to the else branch, so adverts with or without an activity share
        // LongPostItemAdViewHolder.
        return when (layoutResId) {
            R.layout.m_group_item_post_list2 -> PostItemViewHolder2(view)
            R.layout.m_group_item_long_post_single_list -> LongPostItemViewHolder(view)
            R.layout.m_group_item_long_post_more_list -> LongPostItemMoreViewHolder(view)
            else -> LongPostItemAdViewHolder(view)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Items that are not PostDetailInfo leave the row as it was inflated.
        val info = item as? PostDetailInfo ?: return
        when (helper) {
            is PostItemViewHolder2 -> helper.bindPost(mContext, fromType, info, listener, keyword, isTop = info.isTop, circleHomeAdapter = this)
            is LongPostItemViewHolder -> helper.bindPost(mContext, fromType, info, listener, keyword, isTop = info.isTop)
            is LongPostItemMoreViewHolder -> helper.bindPostInfo(mContext, fromType, info, listener, keyword, isTop = info.isTop)
            is LongPostItemAdViewHolder -> helper.bindAd(mContext, fromType, info, listener, keyword, isTop = info.isTop)
        }
    }

    override fun onVisibleRangeChanged(first: Int, last: Int) {
        val recyclerView = recyclerView ?: return
        // Catches NO_POSITION (-1) from an empty list and any reversed range.
        if (first < 0 || last < first) return
        for (position in first..last) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? PostItemViewHolder2 ?: continue
            val video = holder.coverVideoView ?: continue
            if (!holder.videoMode) continue
            // Adapter positions count the headers; with one header, position 1 is data item 0.
            val info = getItem(position - headerLayoutCount) as? PostDetailInfo ?: continue
            currentPostId = info.post?.id
            currentStopped = false
            video.autoPlay()
            // Only the first match plays; the rest of the range is not looked at.
            return
        }
    }
}
