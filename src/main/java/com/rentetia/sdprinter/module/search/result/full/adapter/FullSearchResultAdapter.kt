/*
 * Drives a search results list that mixes posts, long posts, groups, two-column model cards,
 * users, plain entries, topics, activities and ads. The init block maps each item type number to a
 * layout, createBaseViewHolder picks a holder class from that layout, and convert casts each
 * entity to its bean type and hands it to one bind method. All rows share the keyword,
 * actionListener and adConfig fields and read them at bind time, so set them before rows bind.
 * Click handlers send the row's adapter position and bean to actionListener. autoPlayVisibleVideo
 * is called separately with a visible position range.
 */
package com.rentetia.sdprinter.module.search.result.full.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.ad.export.viewholder.AdSdkViewHolder
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.adapter.GroupItemViewHolder
import com.rentetia.m.group.adapter.LongPostItemMoreViewHolder
import com.rentetia.m.group.adapter.LongPostItemViewHolder
import com.rentetia.m.group.adapter.PostItemViewHolder2
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.modulemodel.model.bean.TopicInfoBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalHolder3
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.SearchTwoModelBean
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.AdConfig
import unnamed.AdLoadable
import unnamed.AppState
import unnamed.ActiveInfoBinding
import unnamed.LazyClickListener
import unnamed.LoginChecker
import unnamed.RelationshipUtils
import unnamed.SearchActionListener
import unnamed.TopicInfoBinding
import unnamed.click
import unnamed.dp
import unnamed.highlight

/**
 * 搜索结果列表适配器
 */
class FullSearchResultAdapter(
    context: Context,
    private var list: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<@JvmSuppressWildcards MultiItemEntity, BaseViewHolder>(list) {
    // 搜索关键字
    private var keyword: String = ""

    // 交互监听器
    private var actionListener: SearchActionListener? = null

    /**
     * Spacing value passed to every group row bind, converted from 5dp.
     */
    private val itemSpacing = 5f.dp()

    // 竖向item上下padding
    private var paddingNormal = 10f.dp()

    // 首个item顶部padding
    private var paddingTopFirst = 15f.dp()

    /**
     * Passed as-is, null included, to the ad holder on every ad bind, so assign it before ad rows
     * are bound.
     */
    var adConfig: AdConfig? = null

    /**
     * Each entity's itemType must be one of these numbers; convert switches on the same numbers
     * and casts the entity to a fixed bean class per number, so the two tables must change
     * together.
     */
    init {
        addItemType(0, R.layout.item_group_post2)
        addItemType(1, R.layout.item_member_long_post)
        addItemType(2, R.layout.item_member_long_post3)
        addItemType(6, R.layout.item_member_community_item)
        addItemType(4, R.layout.item_home_long_model)
        addItemType(3, R.layout.item_member_top_user)
        addItemType(5, R.layout.item_common_list)
        addItemType(7, R.layout.item_search_topic)
        addItemType(8, R.layout.item_search_active)
        addItemType(9, R.layout.item_ad_sdk_container)
    }

    /**
     * Only read when a row binds or is clicked, so rows already on screen keep their old listener
     * reference until rebound.
     */
    fun setActionListener(listener: SearchActionListener) {
        this.actionListener = listener
    }

    /**
     * Passed to the holders at bind time; rows already bound keep the old keyword until the
     * adapter rebinds them.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * The holder subclass chosen here is what the bind methods cast to, so changing a layout's
     * holder breaks the hard casts in the post and group bind methods; types 3, 4 and 5 use a
     * plain BaseViewHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.item_group_post2 -> PostItemViewHolder2(view)
            R.layout.item_member_long_post -> LongPostItemViewHolder(view)
            R.layout.item_member_long_post3 -> LongPostItemMoreViewHolder(view)
            R.layout.item_member_community_item -> GroupItemViewHolder(view)
            R.layout.item_search_topic -> DataBindBaseViewHolder(view)
            R.layout.item_search_active -> DataBindBaseViewHolder(view)
            R.layout.item_ad_sdk_container -> AdSdkViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    /**
     * A null entity binds nothing. Types 0 to 6 use hard casts and throw if the entity class does
     * not match its type, types 7 to 9 use safe casts and skip binding, and unknown types bind
     * nothing.
     */
    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity?) {
        entity ?: return
        when (helper.itemViewType) {
            0 -> bindPostItem(helper, entity as PostDetailInfo)
            1 -> bindLongPostItem(helper, entity as PostDetailInfo)
            2 -> bindLongPostMoreItem(helper, entity as PostDetailInfo)
            6 -> bindGroupItem(helper, entity as GroupInfoBean)
            4 -> bindTwoModelItem(helper, entity as SearchTwoModelBean)
            3 -> bindUserItem(helper, entity as SimpleUserInfo)
            5 -> bindCommonItem(helper, entity as CommonAdapterItem)
            7 -> bindTopicItem(helper, entity as? TopicInfoBean)
            8 -> bindActiveItem(helper, entity as? ActiveInfoBean)
            9 -> bindAd(helper, entity as? AdLoadable<View>)
            else -> {}
        }
    }

    /**
     * Binds nothing when the ad entity is null or the holder is not an AdSdkViewHolder.
     */
    private fun bindAd(helper: BaseViewHolder, item: AdLoadable<View>?) {
        item ?: return
        (helper as? AdSdkViewHolder)?.showAdItem(item, adConfig)
    }

    /**
     * Gives the holder the search source type, the current keyword and the shared
     * ItemOffsetDecoration singleton.
     */
    private fun bindPostItem(helper: BaseViewHolder, postItem: PostDetailInfo) {
        val holder = helper as PostItemViewHolder2
        holder.bind(
            mContext,
            BlogFromType.FromSearch,
            postItem,
            actionListener,
            keyword,
            ItemOffsetDecoration
        )
        // Falls back to an empty id when the post is missing.
        holder.bindGcodeInfo(helper, postItem.post?.id ?: "", postItem.post?.explicitGcodeInfo, actionListener)
    }

    private fun bindLongPostItem(helper: BaseViewHolder, postItem: PostDetailInfo) {
        val holder = helper as LongPostItemViewHolder
        // Passes null where bindPostItem passes a source type.
        holder.bind(mContext, null, postItem, actionListener, keyword, ItemOffsetDecoration)
    }

    private fun bindLongPostMoreItem(helper: BaseViewHolder, postItem: PostDetailInfo) {
        val holder = helper as LongPostItemMoreViewHolder
        holder.bind(mContext, null, postItem, actionListener, keyword, ItemOffsetDecoration)
    }

    /**
     * The index given to the holder removes header rows: with one header, adapter position 3
     * becomes data index 2.
     */
    private fun bindGroupItem(helper: BaseViewHolder, item: GroupInfoBean) {
        val holder = helper as GroupItemViewHolder
        holder.bind(
            holder.adapterPosition - headerLayoutCount,
            item,
            itemSpacing,
            actionListener,
            keyword,
            6
        )
    }

    /**
     * Returns when the topic is null or the holder is not data-bound; if the binding is not a
     * TopicInfoBinding, the binding steps are skipped but the click listener is still set.
     */
    private fun bindTopicItem(helper: BaseViewHolder?, item: TopicInfoBean?) {
        item ?: return
        val dataBindHolder = helper as? DataBindBaseViewHolder ?: return
        val binding = dataBindHolder.binding as? TopicInfoBinding
        binding?.bind(item)
        // Set after bind, so this highlighted title replaces any title text bind wrote.
        binding?.titleText?.text = item.thematicNameHightlight.highlight()
        // The click handler reads the adapter position at click time, not at bind time.
        dataBindHolder.itemView.click { onTopicItemClick(dataBindHolder, item) }
        binding?.q()
    }

    /**
     * Same flow as bindTopicItem, with the highlighted name written after bind.
     */
    private fun bindActiveItem(helper: BaseViewHolder?, item: ActiveInfoBean?) {
        item ?: return
        val dataBindHolder = helper as? DataBindBaseViewHolder ?: return
        val binding = dataBindHolder.binding as? ActiveInfoBinding
        binding?.bind(item)
        binding?.nameText?.text = item.name.highlight()
        dataBindHolder.itemView.click { onActiveItemClick(dataBindHolder, item) }
        binding?.q()

    }

    /**
     * Each bind wraps each visible child view in a new ModelNormalHolder3. A missing model turns
     * its half INVISIBLE, not GONE, so the remaining card keeps its half of the row's width.
     */
    private fun bindTwoModelItem(helper: BaseViewHolder, item: SearchTwoModelBean) {
        val modelChildLeftView = helper.getView<View>(R.id.model_child_left)
        val modelChildRightView = helper.getView<View>(R.id.model_child_right)
        if (item.leftModel == null) {
            modelChildLeftView.visibility = View.INVISIBLE
        } else {
            modelChildLeftView.visibility = View.VISIBLE
            val viewHolder = ModelNormalHolder3(modelChildLeftView)
            viewHolder.bind(
                item.leftModel!!,
                keyword,
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        // Positions are read at click time and count header rows, unlike
                        // bindGroupItem.
                        actionListener?.onModelClick(helper.adapterPosition, item.leftModel!!)
                    }
                },
                LeftUserClickListener(item, this, helper),
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        // true marks the left card; the right card sends false.
                        actionListener?.onModelActionClick(helper.adapterPosition, true, item.leftModel!!)
                    }
                }
            )
        }

        if (item.rightModel == null) {
            modelChildRightView.visibility = View.INVISIBLE
        } else {
            modelChildRightView.visibility = View.VISIBLE
            val viewHolder = ModelNormalHolder3(modelChildRightView)
            viewHolder.bind(
                item.rightModel!!,
                keyword,
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        actionListener?.onModelClick(helper.adapterPosition, item.rightModel!!)
                    }
                },
                RightUserClickListener(item, this, helper),
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        actionListener?.onModelActionClick(helper.adapterPosition, false, item.rightModel!!)
                    }
                }
            )
        }
    }

    private fun bindUserItem(helper: BaseViewHolder, item: SimpleUserInfo) {
        val avatarImageView = helper.getView<AppCompatImageView>(R.id.author_icon)
        // The size tag is stored on the view before ImageLoader.load runs; a failed load shows the
        // default avatar.
        avatarImageView.setTag(R.id.ivw_tag_url, "w_150,h_150")
        ImageLoader.load(
            path = item.avatarUrl,
            view = avatarImageView,
            errorId = R.drawable.ic_default_avatar
        )

        val userLeveView = helper.getView<UserLevelView>(R.id.author_level)
        userLeveView.showLevel(item.level)

        helper.getView<AppCompatTextView>(R.id.nickText)?.apply {
            // Highlighting is applied only when a keyword is set; an empty keyword shows the plain
            // nickname.
            text = if (keyword.isEmpty()) item.nickName
            else item.nickName.highlight()
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // 无简介时昵称底部对齐头像
                l = if (TextUtils.isEmpty(item.introduction)) {
                    // The constraint is written on every bind in both cases, so a recycled row
                    // never keeps the other state.
                    R.id.author_icon
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
            }

        }

        val followText = helper.getView<AppCompatTextView?>(R.id.followText)
        val loadingView = helper.getView<QMUILoadingView?>(R.id.loadingView)
        // Each bind stops and hides the spinner and re-enables the button, so a recycled row does
        // not keep the state of an earlier follow request.
        loadingView?.stop()
        // The follow button is hidden on the signed-in user's own row.
        helper.setVisible(R.id.followText, !LoginChecker.isCurrentUser(item.userId))
        helper.setVisible(R.id.loadingView, false)
        followText?.isEnabled = true
        // Followed users get the gray "followed" style; everyone else gets the green outlined
        // "follow" style.
        if (RelationshipUtils.isFollowed(item.relationship)) {
            followText?.setText(R.string.followed)
            followText?.setTextColor(ContextCompat.getColor(mContext, R.color.gray_8c8d90))
            followText?.setBackgroundResource(R.drawable.round_fill_cccdd3_big)
        } else {
            followText?.setText(R.string.follow)
            followText?.setTextColor(ContextCompat.getColor(mContext, R.color.green_00b968))
            followText?.setBackgroundResource(R.drawable.round_stroke_00b968_big)
        }
        if (followText != null) {
            // The button and spinner are passed along so the listener can update them while the
            // request runs.
            followText.click { onFollowClick(helper, item, followText, loadingView) }
        }
        // Clicks on the author area go to the base adapter's child click listener, not to
        // actionListener.
        helper.addOnClickListener(R.id.author_layout)

        // An empty introduction hides the view with GONE, which pairs with the nickname constraint
        // set above.
        val introductionText = helper.getView<AppCompatTextView?>(R.id.introductionText)
        if (introductionText != null) {
            if (TextUtils.isEmpty(item.introduction)) {
                introductionText.visibility = View.GONE
            } else {
                introductionText.visibility = View.VISIBLE
                introductionText.text = item.introduction
            }
        }
    }

    /**
     * A blank name falls back to the string resource nameId; if nameId is null too, the text is
     * empty, so a name of "  " with no nameId shows nothing.
     */
    private fun bindCommonItem(helper: BaseViewHolder, item: CommonAdapterItem) {
        val nameText = helper.getView<AppCompatTextView>(R.id.nameText)
        val name = if (item.name.isBlank()) {
            item.nameId?.let { mContext.getString(it) } ?: ""
        } else {
            item.name
        }
        nameText.text = name
        helper.addOnClickListener(R.id.container_layout)
        val containView = helper.getView<View>(R.id.container_layout)
        // The adapter position counts headers: position 0 gets 15dp top padding, every other row
        // 10dp, and the bottom is always 10dp.
        containView.setPadding(
            0,
            if (helper.adapterPosition == 0) paddingTopFirst else paddingNormal,
            0,
            paddingNormal
        )
    }

    private fun onFollowClick(
        helper: BaseViewHolder,
        item: SimpleUserInfo,
        followText: AppCompatTextView,
        loadingView: QMUILoadingView?
    ) {
        // The row's layout must contain loadingView when the button is clicked, because it is
        // force-unwrapped here.
        actionListener?.onFollowClick(helper.adapterPosition, followText, loadingView!!, item)
    }

    private fun onTopicItemClick(helper: BaseViewHolder, item: TopicInfoBean) {
        // Sends the topic with its adapter position at click time.
        actionListener?.onTopicClick(helper.adapterPosition, item)
    }

    private fun onActiveItemClick(helper: BaseViewHolder, item: ActiveInfoBean) {
        // Sends the activity with its adapter position at click time.
        actionListener?.onActiveClick(helper.adapterPosition, item)
    }

    /**
     * One shared instance serves every post holder it is passed to. The first child gets 10dp on
     * both sides and every later child only 10dp on the right, so positions 0, 1 and 2 give 10dp
     * at both ends and between items.
     */
    private object ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val isFirst = parent.getChildAdapterPosition(view) == 0
            outRect.set(if (isFirst) 10f.dp() else 0, 0, 10f.dp(), 0)
        }
    }

    /**
     * Keeps a reference to the adapter so it can read the adapter's private listener when clicked,
     * not when bound.
     */
    class RightUserClickListener(
        private val bean: SearchTwoModelBean,
        private val adapter: FullSearchResultAdapter,
        private val holder: BaseViewHolder
    ) : LazyClickListener {
        override fun onLazyClick(v: View) {
            // Returns when the right model, its author info, or the cast to SimpleUserInfo is
            // missing; otherwise the author goes to onUserClick.
            if (bean.rightModel?.authorInfo as? SimpleUserInfo ?: return == null) return
            adapter.actionListener?.onUserClick(holder.adapterPosition, bean.rightModel!!.authorInfo!!)
        }
    }

    class LeftUserClickListener(
        private val bean: SearchTwoModelBean,
        private val adapter: FullSearchResultAdapter,
        private val holder: BaseViewHolder
    ) : LazyClickListener {
        override fun onLazyClick(v: View) {
            // Same check as the right-hand listener, applied to the left model.
            if (bean.leftModel?.authorInfo as? SimpleUserInfo ?: return == null) return
            adapter.actionListener?.onUserClick(holder.adapterPosition, bean.leftModel!!.authorInfo!!)
        }
    }

    /**
     * 列表中可见帖子视频就地播放
     */
    fun autoPlayVisibleVideo(firstPosition: Int, lastPosition: Int) {
        // The scan is skipped entirely whenever AppState.isPageVisible is true.
        if (AppState.isPageVisible) {
            return
        }
        // One Rect is reused for every visibility check in the scan.
        val rect = Rect()
        var i = firstPosition
        // Scans both ends inclusive; positions without a bound holder return null and are skipped.
        while (i <= lastPosition) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is PostItemViewHolder2 && holder.isVideoPost()) {
                val containerLayout = holder.getView<View>(R.id.containerLayout)
                // A container measured at 500px needs more than 300px on screen, so 320px visible
                // starts playback and 300px does not.
                if (containerLayout != null &&
                    containerLayout.getGlobalVisibleRect(rect) &&
                    rect.bottom - rect.top > containerLayout.measuredHeight * 3f / 5
                ) {
                    // 视频View可见区域超过3/5时尝试播放视频
                    holder.getVideoView()?.startPlay()
                    // At most one video starts per call, the first qualifying one in position
                    // order.
                    break
                }
            }
            i++
        }
    }
}
