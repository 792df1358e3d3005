/*
 * Binds a QMUI sticky-section list of comments: each section's header is a top-level comment
 * (CommentHeaderBean) and its items are its replies (CommentReplyBean). Custom rows add an "all
 * comments" title, a load-more footer and a per-section end row with expand and collapse controls.
 * Header and reply binders share helpers for like state, member icons, author tags, comment text
 * and picture grids, and send every tap to the one CommentActionListener given to setListener.
 * Paging flags are set by the footer click and reset by onLoadComplete, which the host must call
 * after each page so the footer leaves its spinner. replyComment picks one comment to flash with a
 * delayed background animation.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView
import com.rentetia.baselibrary.weight.HttpTextView
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.SixWayShapeView
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.Utils
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.adapter.CommentPictureAdapter
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUISectionDiffCallback
import com.rentetia.modulecomment.module.adapter.SpacingItemDecoration
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

class CommentSectionAdapter(
    private val context: Context?,
    private var authorInfo: SimpleUserInfo?,
    private var replyComment: CommentReplyBean?
) : QMUIDefaultStickySectionAdapter<CommentHeaderBean, CommentReplyBean>() {
    /**
     * Page size reported by the last onLoadComplete; the footer feeds it into a plurals string
     * when more comments remain.
     */
    private var lastLoadCount: Int = 0
    /**
     * Public so the host can read it; set to true by the footer click and cleared only by
     * onLoadComplete, so a second tap while a page loads is ignored.
     */
    var loadingMore:Boolean = false
    /**
     * Starts true so the footer offers loading before any page has completed.
     */
    private var hasMore:Boolean = true
    /**
     * Sentinel section indices that getCustomItemViewType maps to custom view types: -1 to the
     * title row, -2 to the footer, -4 to the end row.
     */
    private val headerItemIndex = -1
    private val footerItemIndex = -2
    private val endItemIndex = -4

    // 自定义受欢迎标签的映射表
    private val boostLabels = arrayOf(
        UiR.string.m_surface_quality to UiR.mipmap.ic_boost_label_1,
        UiR.string.m_reasonable_multi_color to UiR.mipmap.ic_boost_label_2,
        UiR.string.m_few_or_no_supports to UiR.mipmap.ic_boost_label_3,
        UiR.string.m_fast_print_speed to UiR.mipmap.ic_boost_label_4,
        UiR.string.m_creative_innovative to UiR.mipmap.ic_boost_label_5,
        UiR.string.m_good_placement to UiR.mipmap.ic_boost_label_6
    )

    /**
     * 根据ID获取自定义受欢迎标签
     * @param labelId 标签ID（0-5，对应 type - 100）
     * @return Pair<Int, Int> 文本资源ID和图标资源ID
     */
    private fun getBoostLabelPair(labelId: Int): Pair<Int, Int> {
        // 如果 labelId 超出数组范围，返回第一个标签作为默认值
        return if (labelId in boostLabels.indices) {
            // Example: a first content item of type 103 gives labelId 3 and so the fourth pair,
            // the fast-print-speed text and icon.
            boostLabels[labelId]
        } else {
            // Reached for any type below 100 or above 105, such as 99 giving -1 or 106 giving 6.
            boostLabels[0] // 默认使用第一个标签
        }
    }
    
    var totalCount = 0
        set(value) {
            field = value
        }

    /**
     * View types returned for the sentinel indices above and dispatched on in
     * onCreateCustomItemViewHolder and onBindCustomItem.
     */
    private val headerViewType = 1
    private val footerViewType = 2 //底部刷新
    private val endViewType = 4 //评论关闭
    private var listener: CommentActionListener? = null
    /**
     * Holds only the most recently started highlight animation; release can cancel just this one,
     * while the handler drops any still-pending starts.
     */
    private var highlightAnimator: ObjectAnimator? = null
    /**
     * Bound to the main looper so the delayed animation starts on the UI thread.
     */
    private val highlightHandler = Handler(Looper.getMainLooper())

    /**
     * Changes only which comment binders compare against; rows already on screen keep their state
     * until they are bound again.
     */
    fun setReplyComment(comment: CommentReplyBean?){
        this.replyComment = comment
    }

    fun setListener(listener: CommentActionListener) {
        this.listener = listener
    }

    fun getReplyComment():CommentReplyBean? = replyComment

    /**
     * This drops pending highlights, cancels the latest one and drops the listener. Every click path calls listener?.,
     * so later taps become no-ops.
     */
    fun release(){
        highlightHandler.removeCallbacksAndMessages(null)
        highlightAnimator?.cancel()
        listener = null
    }

    /**
     * Host callback after a page request. A perCount of -1 keeps the previous hasMore and page
     * size and only clears the loading flag, for example after a failed request. Example:
     * onLoadComplete(false, 20) sets hasMore false, so the footer shows the "all loaded" text on
     * its next bind.
     */
    fun onLoadComplete(canMore: Boolean, perCount: Int){
        if (perCount != -1){
            hasMore = canMore
            lastLoadCount = perCount
        }
        loadingMore = false
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup): QMUIStickySectionAdapter.ViewHolder {
        // Inflated without a parent; the QMUI base adapter decides where the view is attached.
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_item_comment_header, null)
        return QMUIStickySectionAdapter.ViewHolder(itemLayout)
    }

    override fun onCreateSectionItemViewHolder(parent: ViewGroup): QMUIStickySectionAdapter.ViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_item_comment_iteam, null)
        return QMUIStickySectionAdapter.ViewHolder(itemLayout)
    }

    override fun onCreateCustomItemViewHolder(parent: ViewGroup, viewType: Int): QMUIStickySectionAdapter.ViewHolder {
        val itemLayout: View
        // Any viewType other than the three custom ones falls through to the reply item layout.
        if (viewType == headerViewType){
            itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_item_section_header, null)
        }else if (viewType == footerViewType){
            //带刷新尾部
            itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_refresh_footer, null)
        }
        else if (viewType == endViewType){
            itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_item_iteam_end, null)
        }
        else{
            itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.m_comment_item_comment_iteam, null)
        }
        return QMUIStickySectionAdapter.ViewHolder(itemLayout)
    }

    /**
     * Binds a top-level comment. Uses context!!, so context must be non-null whenever a header is
     * bound.
     */
    override fun onBindSectionHeader(
        holder: QMUIStickySectionAdapter.ViewHolder?,
        position: Int,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?
    ) {
        val itemLayout = holder?.itemView
        val data = section?.header ?: return
        val authorInfo = data.authorInfo
        // A reply target with a parentId is a reply, so only the reply row gets highlighted, never
        // this header; otherwise the header flashes when its commentId equals the target's id.
        if (replyComment?.parentId != null && replyComment?.parentId != null){
            // 回复带有父评论时，头部不高亮
        }else{
            if (replyComment?.id == data.commentId){
                highlightItem(itemLayout)
            }
        }

        // 头像处理
        val commentPhoto = itemLayout?.findViewById<SixWayShapeView>(R.id.commentPhoto)
        // Tags the avatar view with a size hint under the image loader's load_image_size key
        // before the load, so the loader can read it when fetching.
        commentPhoto?.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_75,h_75")
        ImageLoader.showBorder(
            authorInfo?.avatarUrl, commentPhoto,
            placeHolder = BaseR.mipmap.icon_avatar_default
        )
        // 点击事件
        commentPhoto?.clickWithTrigger {
            listener?.onAvatarClick(authorInfo)
        }

        // 会员图标显示
        bindMemberIcon(itemLayout,authorInfo)

        // 昵称处理
        val levelTv = itemLayout?.findViewById<UserLevelView>(R.id.levelTv)
        levelTv?.visibility = View.GONE
        val commentNickNameTv = itemLayout?.findViewById<AppCompatTextView>(R.id.commentNickNameTv)
        commentNickNameTv?.text = authorInfo?.nickName
        //官方用户设置昵称颜色
        commentNickNameTv?.setTextColor(
            ContextCompat.getColor(
                context!!,
                if (authorInfo?.isOfficialIdentity() == true) {
                    UiR.color.colorPrimary
                } else {
                    UiR.color.textNormalColor
                }
            )
        )
        commentNickNameTv?.clickWithTrigger {
            listener?.onAvatarClick(data.authorInfo)
        }
        // Caps the nickname at 35% of the screen width; on a 1080 px screen that is 378 px,
        // leaving room for the badges that follow it.
        commentNickNameTv?.maxWidth = (ScreenUtils2.getScreenWidth() * 0.35).toInt()
        val ivOfficialUser = itemLayout?.findViewById<AppCompatImageView>(R.id.ivOfficialUser)
        ivOfficialUser?.visibility = if (authorInfo?.isOfficialIdentity() == true) View.VISIBLE else View.GONE

        // Shows the author tag when this commenter has the same userId as the author passed to the
        // constructor.
        bindAuthorTag(itemLayout?.findViewById<AppCompatTextView>(R.id.commentAuthor), data.authorInfo)

        // 受欢迎标签处理
        val boostCommentLy = itemLayout?.findViewById<LinearLayout>(R.id.boostCommentLy)
        // boostCommentLy follows isBoost alone, while the label row below also needs a non-empty
        // contentItems list.
        if (data.isBoost) {
            boostCommentLy?.visibility = View.VISIBLE
        } else {
            boostCommentLy?.visibility = View.GONE
        }

        val headerLikeLayer = itemLayout?.findViewById<View>(R.id.headLikeLayer)
        val headerLikeIv = itemLayout?.findViewById<SVGLikeView>(R.id.headerLikeIv)
        val headerLikeNumTv = itemLayout?.findViewById<AppCompatTextView>(R.id.headerLikeNumTv)
        bindLikeState(headerLikeIv, headerLikeNumTv, data.isLike, data.likeCount)
        headerLikeLayer?.clickWithTrigger {
            // ensureLoggedIn gates the like; the listener is called only for a logged-in user and
            // a header that has a commentId.
            if (LoginManager.ensureLoggedIn(context!!, 3)){
                if (data.commentId != null){
                    listener?.onLikeClick(itemLayout, data)
                }
            }
        }

        // 时间处理
        val addTime = data.addTime
        // Without an addTime the time view keeps whatever text it had from its previous binding.
        if (addTime!=null){
            val commentTimeTv = itemLayout?.findViewById<AppCompatTextView>(R.id.commentTimeTv)
            commentTimeTv?.text = TimeFormatUtils.formatTime(context, addTime)
        }

        // 受欢迎标签显示
        val boostLabelLy = itemLayout?.findViewById<LinearLayout>(R.id.boostLabelLy)
        val contentItems = data.contentItems
        if (data.isBoost && contentItems != null && contentItems.isNotEmpty()) {
            boostLabelLy?.visibility = View.VISIBLE

            // 获取第一个contentItem的type来设置图标和文本
            val firstContentItem = data.contentItems?.firstOrNull()
            // A missing type defaults to 100, which maps to label index 0.
            val type = firstContentItem?.type ?: 100
            val labelId = type - 100
            val labelPair = getBoostLabelPair(labelId)

            val boostLabelIv = itemLayout?.findViewById<AppCompatImageView>(R.id.boostLabelIv)
            boostLabelIv?.setImageResource(labelPair.second)

            val boostLabelTv = itemLayout?.findViewById<AppCompatTextView>(R.id.boostLabelTv)
            boostLabelTv?.setText(labelPair.first)
        } else {
            boostLabelLy?.visibility = View.GONE
        }

        // 评论内容
        val commentText = itemLayout?.findViewById<HttpTextView>(R.id.commentText)
        // A null index tells the shared helper to read content, author and mentions from the
        // section header.
        bindCommentContent(
            itemLayout?.findViewById<AppCompatImageView>(R.id.menuIv),
            itemLayout,
            commentText,
            section,
            null
        )
        val commentTopTv = itemLayout?.findViewById<AppCompatImageView>(R.id.commentTopTv)
        commentTopTv?.visibility = if(data.isTop){ View.VISIBLE }else{ View.GONE }
        val commentEssenceTv = itemLayout?.findViewById<AppCompatImageView>(R.id.commentEssenceTv)
        commentEssenceTv?.visibility = if(data.isEssence){ View.VISIBLE }else{ View.GONE }
        // Passing null selects the header's pictures and the narrower header padding in
        // bindPictures.
        bindPictures(itemLayout?.findViewById<BlankClickRecycleView>(R.id.commentImageList), section, null)
    }

    /**
     * Binds one reply at itemIndex in the section. Like the header binder it uses context!!, and
     * it flashes the row when both parentId and id match replyComment.
     */
    override fun onBindSectionItem(
        holder: QMUIStickySectionAdapter.ViewHolder?,
        position: Int,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        itemIndex: Int
    ) {
        val itemLayout = holder?.itemView
        val data = section?.getItemAt(itemIndex)
        val authorInfo = data?.authorInfo
        
        // Both the parent and the reply's own id must match, so a reply with the same id under
        // another parent is not flashed.
        if (replyComment?.parentId == data?.parentId){
            if (replyComment?.id == data?.id){
                highlightItem(itemLayout)
            }
        }
        
        // 头像处理
        val commentPhoto = itemLayout?.findViewById<SixWayShapeView>(R.id.commentReplyPhoto)
        commentPhoto?.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_75,h_75")
        // Replies load the avatar with plain display, while headers use showBorder.
        ImageLoader.display(
            authorInfo?.avatarUrl,
            commentPhoto,
            BaseR.mipmap.icon_avatar_default
        )
        // 点击事件
        commentPhoto?.clickWithTrigger {
            listener?.onAvatarClick(authorInfo)
        }

        // 会员图标显示
        bindMemberIcon(itemLayout,authorInfo)

        // 昵称处理
        val levelTv = itemLayout?.findViewById<UserLevelView>(R.id.levelTv)
        levelTv?.visibility = View.GONE
        val commentReplyNickNameTv = itemLayout?.findViewById<AppCompatTextView>(R.id.commentReplyNickNameTv)
        commentReplyNickNameTv?.text = authorInfo?.nickName
        //官方用户设置昵称颜色
        commentReplyNickNameTv?.setTextColor(
            ContextCompat.getColor(
                context!!,
                if (authorInfo?.isOfficialIdentity() == true) {
                    UiR.color.colorPrimary
                } else {
                    UiR.color.textNormalColor
                }
            )
        )
        commentReplyNickNameTv?.clickWithTrigger {
            listener?.onAvatarClick(authorInfo)
        }
        commentReplyNickNameTv?.maxWidth= (ScreenUtils2.getScreenWidth() * 0.35).toInt()
        val ivOfficialUser = itemLayout?.findViewById<AppCompatImageView>(R.id.ivOfficialUser)
        ivOfficialUser?.visibility = if (authorInfo?.isOfficialIdentity() == true) View.VISIBLE else View.GONE

        // 点赞处理
        val likeLayer = itemLayout?.findViewById<View>(R.id.likeLayer)
        val itemLikeIv = itemLayout?.findViewById<SVGLikeView>(R.id.itemLikeIv)
        val itemLikeNumTv = itemLayout?.findViewById<AppCompatTextView>(R.id.itemLikeNumTv)
        bindLikeState(itemLikeIv, itemLikeNumTv, data?.isLike, data?.likeCount)
        likeLayer?.clickWithTrigger {
            // Requires a logged-in user and a non-null reply id before the like is sent to the
            // listener.
            if (LoginManager.ensureLoggedIn(context!!, 3)){
                if (data?.id != null){
                    listener?.onLikeClick(itemLayout, data)
                }
            }
        }

        // 时间处理
        val commentReplyTimeTv = itemLayout?.findViewById<AppCompatTextView>(R.id.commentReplyTimeTv)
        // A missing addTime is formatted as time 0 instead of leaving the previous row's text.
        commentReplyTimeTv?.text = TimeFormatUtils.formatTime(context, data?.addTime?:0L)

        // 评论内容
        val commentReplyText = itemLayout?.findViewById<HttpTextView>(R.id.commenReplytText)
        // itemIndex makes the helper use this reply's content, mentions and beReplyUserInfo
        // instead of the header's.
        bindCommentContent(
            itemLayout?.findViewById<AppCompatImageView>(R.id.menuIv),
            itemLayout,
            commentReplyText,
            section,
            itemIndex
        )

        // 图片处理
        val commentReplyImageList = itemLayout?.findViewById<BlankClickRecycleView>(R.id.commentReplyImageList)
        // A non-null index selects the reply's pictures and the wider 101.5 dp padding.
        bindPictures(commentReplyImageList, section, itemIndex)

        bindAuthorTag(itemLayout?.findViewById<AppCompatTextView>(R.id.commentItemAuthor), data?.authorInfo)
    }

    /**
     * Custom rows are placed under negative sentinel section indices; any other index goes to the
     * base adapter's default.
     */
    override fun getCustomItemViewType(sectionIndex: Int, adapterItemIndex: Int): Int {
        if (sectionIndex == headerItemIndex){
            return headerViewType
        }
        if (sectionIndex == footerItemIndex){
            return footerViewType
        }
        if (sectionIndex == endItemIndex){
            return endViewType
        }
        return super.getCustomItemViewType(sectionIndex, adapterItemIndex)
    }

    /**
     * Binds the custom rows. The view type is recomputed from sectionIndex and position to choose
     * between the title, the footer and the end row.
     */
    override fun onBindCustomItem(
        holder: QMUIStickySectionAdapter.ViewHolder?,
        position: Int,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        sectionIndex: Int
    ) {
        val itemLayout = holder?.itemView
        val data = section?.header
        val viewType = getCustomItemViewType(sectionIndex, position)

        if (viewType == headerViewType){
            
            val sectionHeaderTv = itemLayout?.findViewById<AppCompatTextView>(R.id.sectionHeaderTv)
            if (sectionHeaderTv != null) {
                // A zero count shows the bare title; otherwise the title is bold 16 sp in the
                // normal text color, followed by a space and the formatted count at 14 sp in a
                // muted color. Example: totalCount 1234 gives the title, a space and FormatUtils'
                // form of 1234.
                val titleText = if (totalCount == 0) {
                    context!!.resources.getString(BaseR.string.text_all_comment)
                } else {
                    val countText = FormatUtils.formatCountNullable(totalCount)
                    val fullText = context!!.resources.getString(BaseR.string.text_all_comment)
                    val title = SpannableString(fullText).apply {
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.textNormalColor)), 0, fullText.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), 0, fullText.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(AbsoluteSizeSpan(16, true), 0, fullText.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    val count = SpannableString(countText).apply {
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, UiR.color.c_7386A3)), 0, countText.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(AbsoluteSizeSpan(14, true), 0, countText.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    SpannableStringBuilder().apply {
                        append(title)
                        append(" ")
                        append(count)
                    }
                }
                sectionHeaderTv.text = titleText
            }

        }else if (viewType == footerViewType){
            // Forced visible because the same view may have been hidden by an earlier binding.
            itemLayout?.visibility = View.VISIBLE
            var footerTextTv = itemLayout?.findViewById<TextView>(R.id.footerTextTv)
            var loadingView = itemLayout?.findViewById<QMUILoadingView>(R.id.loadingView)

            if (footerTextTv != null) {
                var footerText = ""
                // The page-count text shows while more pages remain or when the footer sits at
                // adapter position 1; otherwise it shows the all-loaded text. lastLoadCount is
                // both the plural quantity and the formatted argument.
                if (hasMore || holder?.adapterPosition ==1){
                    val countText = FormatUtils.formatCountNullable(lastLoadCount)
                    footerText = context!!.resources.getQuantityString(
                        R.plurals.m_comment_text_last_count,
                        lastLoadCount,
                        countText
                    )
                }else{
                    footerText = context!!.resources.getString(BaseR.string.text_already_load_all_comment)
                }

                footerTextTv?.text = footerText
            }

            // Shows the spinner instead of the text while a page is loading, so a rebind during
            // loading keeps the spinner.
            if (loadingMore){
                footerTextTv?.visibility = View.INVISIBLE
                loadingView?.visibility = View.VISIBLE
            }else{
                footerTextTv?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
            }

            footerTextTv?.clickWithTrigger {
                // Ignores taps when nothing is left or a load is in flight; otherwise flags
                // loading and swaps to the spinner before asking the host for the next page.
                if (!hasMore || loadingMore){
                    return@clickWithTrigger
                }
                loadingMore = true
                footerTextTv?.visibility = View.INVISIBLE
                loadingView?.visibility = View.VISIBLE

                listener?.onLoadMore()
            }
        }
        else if(viewType == endViewType){

            var commentReplyClose = itemLayout?.findViewById<AppCompatTextView>(R.id.commentReplyClose)
            var commentLoadMore = itemLayout?.findViewById<AppCompatTextView>(R.id.commentLoadMore)
            var loadingView = itemLayout?.findViewById<QMUILoadingView>(R.id.loadingView)
            var commentLines = itemLayout?.findViewById<View>(R.id.commentLines)

            commentReplyClose?.clickWithTrigger {
                // Passes the holder's adapter position, or -1 when the holder is no longer placed,
                // and not the section's index.
                listener?.onCollapseClick(section, holder?.adapterPosition ?: -1)
            }

            // Collapse is offered once every reply counted by childReplyCount is loaded, and only
            // if the loaded count differs from the header's commentReplyList or that list is null.
            // Example: childReplyCount 5, 5 items loaded and a list of 2 shows collapse; a list of
            // 5 hides it.
            var canCollapse = section!!.itemCount >= (data?.childReplyCount?:0)
            if (canCollapse){
                val list = data?.commentReplyList
                if (list== null || section!!.itemCount != (list?.size?:0)){
                    canCollapse = true
                }else{
                    canCollapse = false
                }
            }
            // "Expand more" shows while fewer replies are loaded than childReplyCount, for example
            // 2 loaded of 5.
            val canAggregated =  section.itemCount < (data?.childReplyCount?:0)

            commentLoadMore?.text = FormatUtils.getStringRes(
                context,
                R.string.m_comment_expand_more_replies
            )
            // Falls back to the application context when context is null for the drawable lookup,
            // but the tint just below still uses context!!.
            val drawableRight = (ContextCompat.getDrawable(context ?: Utils.getApp(),UiR.drawable.ic_arrow_right_grey))
            // setCompoundDrawables uses the drawable's bounds, so they are set to its intrinsic
            // minimum size first.
            drawableRight?.setBounds(0,0,drawableRight.minimumWidth,drawableRight.minimumHeight)
            // Mutated before tinting so the colour filter applies to this copy and not to other
            // users of the same drawable resource.
            val mutableDrawable = drawableRight?.mutate()
            mutableDrawable?.setColorFilter(
                ContextCompat.getColor(context!!, UiR.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
            commentLoadMore?.setCompoundDrawables(null,null,mutableDrawable,null)
            commentLoadMore?.clickWithTrigger {
                // Marks the header as requesting so that a rebind before the replies arrive still
                // shows the spinner and hides both buttons; clearing the flag is left to the
                // listener side.
                data?.isRequesting = true
                commentReplyClose?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                commentLoadMore?.visibility = View.GONE
                listener?.onRequestReplies(section, holder?.adapterPosition ?: -1, data)
            }
            // The spinner is shown only while isRequesting is true; the button visibility rules
            // apply only when it is false.
            loadingView?.visibility = if (data?.isRequesting == true){ View.VISIBLE }else{ View.GONE }

            if (data?.isRequesting == true){
                commentReplyClose?.visibility = View.GONE
                commentLoadMore?.visibility = View.GONE
            }else{
                commentReplyClose?.visibility = if (canCollapse){ View.VISIBLE }else{ View.GONE }
                commentLoadMore?.visibility = if (canAggregated){ View.VISIBLE }else{ View.GONE }
            }
            // The divider keeps its space (INVISIBLE, not GONE) when the comment has no replies,
            // so the row height stays the same.
            val booleanValue = (data?.childReplyCount ?: 0 > 0)
            commentLines?.visibility = if (booleanValue){ View.VISIBLE }else{ View.INVISIBLE }
        }
    }

    /**
     * Gives the diff callback this adapter along with the old and new section lists.
     */
    override fun createDiffCallback(
        lastData: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>,
        currentData: MutableList<QMUISection<CommentHeaderBean, CommentReplyBean>>
    ): QMUISectionDiffCallback<CommentHeaderBean, CommentReplyBean> {
        return CommentDiffCallback(lastData, currentData, this)
    }

    /**
     * Waits 500 ms, then animates the row background from the base colour to the highlight colour
     * and back over 2000 ms. Does nothing when context is null.
     */
    fun highlightItem(itemLayout: View?){
        if (context != null) {
       val backOriginColor =  ContextCompat.getColor(context, UiR.color.dn_white_0A0B0D)
       val changeColor =  ContextCompat.getColor(context, UiR.color.dn_F1F3F8_32353E)
        highlightHandler.postDelayed({
            // Each call replaces highlightAnimator, so only the newest animation can be cancelled
            // through it.
            highlightAnimator = ObjectAnimator.ofInt(itemLayout,"backgroundColor",
                backOriginColor,
                changeColor,
                backOriginColor)
            highlightAnimator?.duration = 2000 // 动画持续时间
            // ArgbEvaluator blends each colour channel separately; without it ofInt would step
            // through the packed integer and show unrelated colours.
            highlightAnimator?.setEvaluator(ArgbEvaluator())

                highlightAnimator?.addListener(HighlightAnimatorListener(itemLayout,this))
                highlightAnimator?.start()
        },500)
        }

    }

    // 接口定义：声明事件方法
    interface CommentActionListener {
        fun onLoadMore()
        fun onAvatarClick(info: SimpleUserInfo?)
        /**
         * isReport is true when the comment's author is not the current user; content is null when
         * the call comes from a picture long-press.
         */
        fun onCommentMenuClick(locationView: View?,content: String?,isReport: Boolean,section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyBean: CommentReplyBean?)
        /**
         * itemPostion is null when header text is tapped and the reply index for a reply row.
         */
        fun onReplyItemClick(section: QMUISection<CommentHeaderBean, CommentReplyBean>?,itemPostion: Int?)
        fun onPictureClick(position: Int, list: List<String>)
        fun onLikeClick(likeLayer: View?, any: Any?)
        /**
         * The sectionIndex argument receives the end row's adapter position, or -1.
         */
        fun onRequestReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, sectionIndex: Int,data: CommentHeaderBean?)
        fun onCollapseClick(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, sectionIndex: Int)
        fun onAtUserClick(weight: View?, info: SimpleUserInfo?)
    }

    /**
     * 点赞
     */

    fun bindLikeState(likeIv: SVGLikeView?, likeNumTv: AppCompatTextView?, isLike: Boolean?, likeNum: Int?,isAnim:Boolean = false){
        // Liked counts use one colour and unliked counts another; with a null context the text
        // colour is left as it was.
        if (context != null) {
            likeNumTv?.setTextColor(if (isLike == true)ContextCompat.getColor(context,UiR.color.c_FF3764) else ContextCompat.getColor(context,UiR.color.c_99B0D0))
        }
        // isAnim defaults to false, so normal binding sets the icon state without playing the like
        // animation.
        likeIv?.setLikeState(isLike == true,isAnim)
        // A null or zero count leaves the text empty instead of showing 0.
        val likeNum = if ((likeNum ?: 0) == 0){
            ""
        }else{
            FormatUtils.formatCountNullable(likeNum!!)
        }
        likeNumTv?.text = likeNum
    }

    /**
     * 会员图标
     */
    fun bindMemberIcon(rootView: View?, authorInfo: SimpleUserInfo?) {
        // The member icon shows only for a VIP user with a non-empty icon URL. The height is fixed
        // at 14 dp and the width is the height times memberIconRatio, or 46 dp when the ratio is
        // missing or not positive. Example: 14 dp as 42 px with a ratio of 2.5 gives 105 px.
        val memberIconIv = rootView?.findViewById<AppCompatImageView>(R.id.memberIconIv)
        memberIconIv?.let { iv ->
            val iconUrl = authorInfo?.memberIcon
            if (authorInfo?.isVip() == true && !iconUrl.isNullOrEmpty()) {
                val memberIconRatio = authorInfo.memberIconRatio

                //高固定 14
                val memberIconHeight = DensityUtils2.dp2px(14f)
                //计算宽度
                val memberIconWidth = if (memberIconRatio != null && memberIconRatio > 0) {
                    (memberIconHeight * memberIconRatio).toInt()
                } else {
                    //ratio 为空使用 46
                    DensityUtils2.dp2px(46f)
                }

                val params = iv.layoutParams
                params.width = memberIconWidth
                params.height = memberIconHeight
                iv.layoutParams = params

                // 加载会员图标
                ImageLoader.display(iconUrl, iv)
                memberIconIv.visibility = View.VISIBLE
            } else {
                memberIconIv.visibility = View.GONE
            }
        }
    }

    /**
     * A null index means the header's pictures and author. Otherwise it is the reply index used
     * with getItemAt.
     */
    fun bindPictures(list: BlankClickRecycleView?, section: QMUISection<CommentHeaderBean, CommentReplyBean>?, sectionIndex: Int?){
        val data = section?.header
        val itemData = sectionIndex?.let { section?.getItemAt(it) }
        val picData = if (itemData == null) data?.pictures else itemData?.pictures
        val userInfo = if (itemData == null) data?.authorInfo else itemData?.authorInfo
        val userId = userInfo?.userId
        val layoutManager = GridLayoutManager(context, 3).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        if (picData != null && picData.isNotEmpty()) {
            list?.visibility = View.VISIBLE

            val pictureSize: Int
            val pictureSpacing = DensityUtils2.dp2px(5f)
            // Each of the three columns gets an equal share of the screen width left after the
            // side padding. Example: a 1080 px screen with 234 px of padding leaves 846 px, so
            // each picture is 282 px.
            val padding = DensityUtils2.dp2px(if (sectionIndex == null) 78.5f else 101.5f)
            val availableWidth = ScreenUtils2.getScreenWidth() - padding
            pictureSize = availableWidth / 3

            // A new picture adapter is created on every bind, so its click handlers always capture
            // this row's pictures, section and reply.
            var commentPictureAdapter = CommentPictureAdapter(
                R.layout.m_comment_item_comment_picture,
                picData,
                pictureSize,
            )
            commentPictureAdapter.setOnItemClickListener { _, _, position ->
                listener?.onPictureClick(position, picData)
            }
            // A long-press on a picture opens the same menu as the menu icon, with no text. It
            // reports when the author is not the current user, and a missing userId is checked as
            // 0.
            commentPictureAdapter.setOnItemLongClickListener { adapter, view, position ->
                val reportType = !LoginManager.isCurrentUser(userId?:0L)
                listener?.onCommentMenuClick(view,null,reportType,section,itemData)
                return@setOnItemLongClickListener true
            }

            list?.apply {
                this.layoutManager = layoutManager
                setNestedScrollingEnabled(false)
                setHasFixedSize(false)
                setFocusable(false)
                // 添加间距装饰器
                if (itemDecorationCount == 0) { // 避免重复添加
                    addItemDecoration(SpacingItemDecoration(pictureSpacing))
                }
                adapter = commentPictureAdapter
            }

        }else{
            list?.visibility = View.GONE
        }
    }

    /**
     * 回复
     */
    fun bindCommentContent(
        menuIv: View?,
        itemView: View?,
        commentView: HttpTextView?,
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        sectionIndex: Int?
    ){
        // Chooses between the header and a reply by whether the index is null. It then builds the
        // text with mentions, appends "reply user:" when the reply has a reply id and that user's
        // info, and wires the menu and reply taps.
        val data = section?.header
        val itemData = sectionIndex?.let { section?.getItemAt(it) }
        val userInfo = if (itemData == null) data?.authorInfo else itemData?.authorInfo
        val commentContent = if (itemData == null) data?.content else itemData?.content
        var atUserInfo = if (itemData == null) section?.header?.atUserInfo else itemData?.atUserInfo
        // The link movement method is set before the spannable is applied, so taps on mention
        // spans reach their click callbacks.
        commentView?.movementMethod = TouchLinkMovement.getInstance()
        var spannableBuilder = CommentTextFormatter.format(
            EmojiTable.groupType,
            this.context!!,
            commentView,
            commentContent,
            atUserInfo
        ) { view, info ->
            listener?.onAtUserClick(view, info)
        }
        // Only replies can have beReplyId; for a header itemData is null, so nothing is appended.
        if (AtMentionHelper.hasReplyId(itemData?.beReplyId)) {
            var replyUserInfo = itemData?.beReplyUserInfo
            if (replyUserInfo != null) {
                CommentTextFormatter.appendReplyUser(
                    spannableBuilder as SpannableStringBuilder,
                    replyUserInfo,
                    context!!,
                    context.getString(R.string.m_comment_reply),
                    ": "
                ) { view, info ->
                    listener?.onAtUserClick(view, info)
                }
            }
        }
        commentView?.setUrlText(spannableBuilder as SpannableStringBuilder)
        // An empty result hides the text view so an image-only comment leaves no blank line.
        commentView?.visibility = if (TextUtils.isEmpty(spannableBuilder)) View.GONE else View.VISIBLE
        // Worked out once per bind: report mode applies when the author is not the current user,
        // and a missing userId is checked as 0.
        val reportType = !LoginManager.isCurrentUser(userInfo?.userId?:0L)
        menuIv?.clickWithTrigger {
            if (commentView != null) {
                // Sends the text as displayed, including any appended reply prefix, not the raw
                // content.
                listener?.onCommentMenuClick(commentView,commentView.text.toString(),reportType,section,itemData)
            }
        }

        commentView?.clickWithTrigger {
            // Passes the original index, so the listener gets null for a header and the reply
            // index for a reply.
            listener?.onReplyItemClick(section,sectionIndex)
        }
    }

    fun bindAuthorTag(view: TextView?, authorInfo: SimpleUserInfo?) {
        // Compares with the author passed to the constructor. Two null userIds also count as
        // equal, so the tag shows in that case too.
        if (authorInfo?.userId == this.authorInfo?.userId) {
            view?.visibility = View.VISIBLE
            view?.text = FormatUtils.getStringRes(context, R.string.m_comment_author)
        } else {
            view?.visibility = View.GONE
        }
    }

}
