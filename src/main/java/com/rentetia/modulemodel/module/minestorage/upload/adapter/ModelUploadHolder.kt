/*
 * Binds one model card to a GroupModelSimpleBean, choosing what the card shows from its share
 * flag, status, pre-slice state and payment data. bindModel is the entry point: it loads the
 * thumbnail, name and maturity blur, then checks a fixed order of cases: unshared, off shelf,
 * failed 3mf pre-slice, pending, rejected, processing, and finally normal. Each case sets the
 * visibility of the status, badge and stats areas it touches. Only the normal case goes on to the
 * counts, like control and the rank, photo or print line, through the private bind helpers. The
 * holder keeps a lazily built price background and may add a blur view to the adult-content frame,
 * and both are reused across binds. The companion helpers handle clicks by showing a toast or by
 * tracking the click and opening a web page.
 */
package com.rentetia.modulemodel.module.minestorage.upload.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.DataBindBaseViewHolder2
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.blurview.BlurView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.moduleaide.settings.privacy.AdultContentType
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.AnalyticsTracker
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.ImageCardBinding
import unnamed.ImageLoadConfig
import unnamed.RankRepository
import unnamed.RouteNavigator
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.prizeRankIcon

/**
 * Apart from the lazy price background and the cached blur view, every view state is rewritten on
 * each bindModel call, so each branch sets every area it touches rather than relying on a previous
 * bind.
 */
class ModelUploadHolder(view: View) : DataBindBaseViewHolder2<ImageCardBinding>(view) {

    /**
     * Four dp converted to pixels once per holder; only the top corners of the non-VIP price
     * background use it.
     */
    private val cornerRadius: Int = DensityUtils.dpToPx(4)
    /**
     * Built on first access, so a holder that never shows a non-VIP price never allocates it;
     * after that one drawable is reused for every bind of this holder.
     */
    private val backgroundLazy = lazy { createBackgroundDrawable() }

    private val backgroundDrawable: GradientDrawable
        get() = backgroundLazy.value

    /**
     * A null item returns before any view is touched, so the card keeps whatever the previous bind
     * set; isShowZhaomu only matters in bindPriceAndLikeActions.
     */
    fun bindModel(item: GroupModelSimpleBean<SimpleUserInfo>?, isShowZhaomu: Boolean = false) {
        item ?: return

        // leftIcon is tinted red only in the failed pre-slice branch, so the filter is cleared
        // first to keep a rebind to another item from inheriting it.
        binding.leftIcon.clearColorFilter()
        getView<QMUIRadiusImageView2>(R.id.modelThumbnailIv).run {
            // The tags are set on the thumbnail view before loadImage starts, so they are already
            // present when the load for this item begins.
            setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.imageSize())
            setTag(com.rentetia.imagego.core.R.id.load_image_no_gif, "1")
            ImageLoader.loadImage(
                item.getThumbnail(),
                this,
                BaseR.drawable.bg_model_default
            )
        }
        setText(R.id.modelNameTv, item.name)
        // Runs before any early return, so the blur follows maturityRating even for unshared or
        // off-shelf items.
        bindMaturityRating(item.maturityRating)
        setGone(R.id.menuIv, true)
        // The four click ids are registered before any branching, so they are registered in every
        // state the card can end in.
        addOnClickListener(R.id.menuIv)
        addOnClickListener(R.id.modelItemLayout)
        addOnClickListener(R.id.copyCl)
        addOnClickListener(R.id.categoryLayer)
        if (!item.share) {
            setGone(R.id.lockIv, true)
            setGone(R.id.copyCl, item.copyright == 2)
            setGone(R.id.tvCoupon, false)
            setGone(R.id.tvSale, false)
            setGone(R.id.m_model_iv_is_exclusive, false)
            // INVISIBLE rather than GONE keeps the header's layout space, so the card keeps its
            // size whether or not a price is shown.
            binding.headerBinding.root.visibility = View.INVISIBLE
            setGone(R.id.modelRemovedTagIv, false)
            setGone(R.id.modelThumbnailCoverUp, false)
            setGone(R.id.downLi, false)
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.visibility = View.GONE
            binding.iconLayer.visibility = View.GONE
            binding.coverFrame.visibility = View.GONE
            return
        }
        setGone(R.id.lockIv, false)
        setGone(R.id.copyCl, false)

        // 下架模型
        if (item.status == GroupModelState.OffShelf.v) {
            setGone(R.id.categoryIv, true)
            setGone(R.id.tvCoupon, false)
            setGone(R.id.tvSale, false)
            setGone(R.id.m_model_iv_is_exclusive, false)
            binding.headerBinding.root.visibility = View.INVISIBLE
            setGone(R.id.modelRemovedTagIv, true)
            setGone(R.id.modelThumbnailCoverUp, true)
            setGone(R.id.downLi, false)
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.visibility = View.GONE
            binding.coverFrame.visibility = View.GONE
            binding.iconLayer.visibility = View.VISIBLE
            setImageResource(R.id.categoryIv, R.mipmap.m_model_icon_removed)
            val dp4 = DensityUtils2.dpToPx(4f)
            val drawable =
                ContextCompat.getDrawable(itemView.context, UiR.mipmap.ic_arrow_right_white)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    setTint(ContextCompat.getColor(itemView.context, UiR.color.c666666))
                }
            val imgSpan = QMUIMarginImageSpan(drawable, -100, 0, dp4)
            // The label is followed by one space, then a second space that the image span covers;
            // start is taken before that last space, so the span covers exactly one character. For
            // example, a 5-character label gives start 6 and a span over [6, 7).
            setText(R.id.modelCategoryNameTv, SpannedString(SpannableStringBuilder().apply {
                append(itemView.context.getString(BaseR.string.m_cs_text_down))
                append(" ")
                val start = length
                append(" ")
                setSpan(imgSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }))
            return
        }
        setGone(R.id.modelRemovedTagIv, false)
        setGone(R.id.modelThumbnailCoverUp, false)

        // Badges and price are bound for every shared, on-shelf item before the status checks, so
        // pending, rejected and processing cards still get them even though each of those branches
        // hides badgeGroup.
        bindBadgesAndPromo(item)

        bindPriceView(item)

        // 处理预切3mf相关信息
        if (item.preParse3mfState == 4) {
            setGone(R.id.downLi, false)
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.visibility = View.GONE
            binding.coverFrame.visibility = View.GONE
            binding.iconLayer.visibility = View.VISIBLE
            setGone(R.id.categoryIv, true)
            setImageResource(R.id.categoryIv, UiR.mipmap.ic_attention)
            // This is the only place leftIcon gets a filter, which is why bindModel clears it at
            // the start.
            binding.leftIcon.setColorFilter(Color.RED)
            val dp4 = DensityUtils2.dpToPx(4f)
            val drawable =
                ContextCompat.getDrawable(itemView.context, UiR.mipmap.ic_arrow_right_white)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    setTint(ContextCompat.getColor(itemView.context, UiR.color.c666666))
                }
            val imgSpan = QMUIMarginImageSpan(drawable, -100, 0, dp4)
            setText(R.id.modelCategoryNameTv, SpannedString(SpannableStringBuilder().apply {
                append(itemView.context.getString(BaseR.string.t_print_3mf_slice_verify_failed))
                append(" ")
                val start = length
                append(" ")
                setSpan(imgSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }))
        } else if (item.status == GroupModelState.Pending.v) {
            // 审核中
            setGone(R.id.categoryIv, true)
            setGone(R.id.downLi, false)
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.visibility = View.GONE
            binding.coverFrame.visibility = View.GONE
            binding.iconLayer.visibility = View.VISIBLE
            setImageResource(R.id.categoryIv, UiR.mipmap.m_model_upload_review)
            setText(R.id.modelCategoryNameTv, itemView.context.getString(R.string.m_model_pending_review))
        } else if (item.status == GroupModelState.AuditNotPassed.v) {
            // 审核未通过
            setGone(R.id.categoryIv, true)
            setGone(R.id.downLi, false)
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.visibility = View.GONE
            binding.coverFrame.visibility = View.GONE
            binding.iconLayer.visibility = View.VISIBLE
            setImageResource(R.id.categoryIv, UiR.mipmap.m_model_icon_audit_not_passed)
            val dp4 = DensityUtils2.dpToPx(4f)
            val drawable =
                ContextCompat.getDrawable(itemView.context, UiR.mipmap.ic_arrow_right_white)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    setTint(ContextCompat.getColor(itemView.context, UiR.color.c666666))
                }
            val imgSpan = QMUIMarginImageSpan(drawable, -100, 0, dp4)
            setText(R.id.modelCategoryNameTv, SpannedString(SpannableStringBuilder().apply {
                append(itemView.context.getString(UiR.string.ui_text_audit_no_passed))
                append(" ")
                val start = length
                append(" ")
                setSpan(imgSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }))
        } else {
            // Processing returns early, so iconLayer stays visible and the counts, likes and rank
            // line are never bound for it.
            if (item.status == GroupModelState.Processing.v) {
                // 处理中
                setGone(R.id.downLi, false)
                binding.badgeGroup.visibility = View.GONE
                binding.arrowIcon.visibility = View.GONE
                binding.coverFrame.visibility = View.GONE
                binding.iconLayer.visibility = View.VISIBLE
                setImageResource(R.id.categoryIv, UiR.mipmap.m_model_upload_review)
                setText(R.id.modelCategoryNameTv, itemView.context.getString(R.string.m_model_proc2))
                return
            }
            // Only this normal path hides iconLayer and fills the stats row, like control and info
            // line.
            binding.iconLayer.visibility = View.GONE
            bindViewAndDownloadCounts(item)
            bindPriceAndLikeActions(item, isShowZhaomu)
            // 排行榜/真实场景/打印信息
            bindRankOrPhotoInfo(item)
        }
    }

    /**
     * 绑定浏览量和下载/购买量，并显示区域
     */
    internal fun bindViewAndDownloadCounts(item: GroupModelSimpleBean<SimpleUserInfo>) {
        // Every status branch in bindModel hides this area, so only this method shows it.
        setGone(R.id.downLi, true)

        val viewCount = item.pv
        // A zero or negative count shows a single space instead of a number.
        getView<AppCompatTextView>(R.id.model_view_count_tv).text =
            if (viewCount > 0) FormatUtils.formatCount(viewCount) else " "

        // The same image and text views serve both cases, so each branch sets both the icon and
        // the count: paid items show numOfPayment, others show downloadCount.
        if (item.isPay) {
            getView<AppCompatImageView>(R.id.model_download_count).setImageResource(
                UiR.drawable.ic_purchased_count
            )
            val purchasedCount = item.numOfPayment
            getView<AppCompatTextView>(R.id.model_download_count_tv).text =
                if (purchasedCount > 0) FormatUtils.formatCount(purchasedCount) else " "
        } else {
            getView<AppCompatImageView>(R.id.model_download_count).setImageResource(UiR.drawable.ic_download_list)
            val downloadCount = item.downloadCount
            getView<AppCompatTextView>(R.id.model_download_count_tv).text =
                if (downloadCount > 0) FormatUtils.formatCount(downloadCount) else " "
        }
    }

    private fun bindPriceAndLikeActions(
        item: GroupModelSimpleBean<SimpleUserInfo>,
        isShowZhaomu: Boolean
    ) {
        // Both conditions must hold; the arrow then replaces the badge group and only shows a
        // toast, and the like listener is not registered on that path.
        if (item.isModelBasedPrice && isShowZhaomu) {
            binding.arrowIcon.visibility = View.VISIBLE
            binding.badgeGroup.visibility = View.GONE
            binding.arrowIcon.setOnClickListener { onTipsClick(it) }
        } else {
            binding.arrowIcon.visibility = View.GONE
            binding.badgeGroup.visibility = View.VISIBLE

            // 点赞
            addOnClickListener(R.id.modelLikeActionLayout)
            getView<AppCompatTextView>(R.id.m_model_modelLikeNum)?.run {
                // A count of zero or less shows an empty string; the text colour resource and the
                // SVGLikeView state both follow isLike, so they always agree.
                text = if (item.likeNum <= 0) "" else FormatUtils.formatCount(item.likeNum)
                if (item.isLike) {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            UiR.color.c_FF3764
                        )
                    )
                } else {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            UiR.color.dn_black_999999
                        )
                    )
                }
            }
            getView<SVGLikeView>(R.id.m_model_modelLike).setLikeState(item.isLike)
        }
    }

    private fun bindMaturityRating(maturityRating: String?) {
        val adultContent = getView<FrameLayout>(R.id.adultContentFl)
        // If there are no privacy settings, modelModerationValue is null, which counts as not
        // ignoring.
        val privacySettings = LoginConstant.getPrivacySettings()
        val modelModerationValue = privacySettings?.modelModeration
        val isRestricted = maturityRating == MaturityRatingType.RESTRICTED.v
        // 受限内容且用户未选择忽略时，显示模糊遮罩
        val showAdultContent =
            isRestricted && (modelModerationValue.isNullOrBlank() || modelModerationValue != AdultContentType.IGNORE.v)

        if (showAdultContent) {
            adultContent.visibility = View.VISIBLE
            // The blur view is looked up by id so repeated binds reuse it instead of stacking a
            // new one each time.
            val existingBlurView = adultContent.findViewById<View>(R.id.m_model_adult_content_blur_view)
            if (existingBlurView == null) {
                val blurView = BlurView(itemView.context)
                val blurViewGroup: ViewGroup = itemView as ViewGroup
                // itemView is cast to ViewGroup, which throws if it is not one; the blur samples
                // that group with radius 20 and clears frames with its background.
                blurView.setupWith(blurViewGroup)
                    .setBlurRadius(20f)
                    .setFrameClearDrawable(blurViewGroup.background)
                blurView.id = R.id.m_model_adult_content_blur_view
                // Index 1 puts the blur above the frame's first child and below any later ones;
                // addView needs the frame to already have at least one child for that index.
                adultContent.addView(blurView, 1)
            }
        } else {
            // The blur view is removed rather than hidden, so the next restricted bind creates a
            // fresh one.
            adultContent.visibility = View.GONE
            adultContent.findViewById<View>(R.id.m_model_adult_content_blur_view)?.let {
                adultContent.removeView(it)
            }
        }
    }

    /**
     * 绑定商用、独家、AI标签及折扣、优惠券标签
     */
    private fun bindBadgesAndPromo(item: GroupModelSimpleBean<SimpleUserInfo>) {
        // Only one badge can show, in priority order commercial, exclusive, then type 9; an item
        // that is both commercial and exclusive shows only the commercial badge.
        when {
            item.isCommercialModel() -> {
                binding.mModelIvIsCommercial.visibility = View.VISIBLE
                binding.mModelIvIsExclusive.visibility = View.GONE
                binding.mModelIvIsAi.visibility = View.GONE
            }
            item.isExclusive -> {
                binding.mModelIvIsCommercial.visibility = View.GONE
                binding.mModelIvIsExclusive.visibility = View.VISIBLE
                binding.mModelIvIsAi.visibility = View.GONE
            }
            item.type == 9 -> {
                binding.mModelIvIsCommercial.visibility = View.GONE
                binding.mModelIvIsExclusive.visibility = View.GONE
                binding.mModelIvIsAi.visibility = View.VISIBLE
            }
            else -> {
                binding.mModelIvIsCommercial.visibility = View.GONE
                binding.mModelIvIsExclusive.visibility = View.GONE
                binding.mModelIvIsAi.visibility = View.GONE
            }
        }

        // For paid items a positive promo value wins: with a value of 20, subtitleText shows
        // formatDiscount(20) and statusText is hidden even if isCoupons is true. statusText shows
        // only when there is no promo and isCoupons is true.
        if (item.isPay) {
            val promoValue = item.promoInfo?.value ?: 0
            if (promoValue > 0) {
                binding.subtitleText.text = FormatUtils.formatDiscount(itemView.context, promoValue)
                binding.subtitleText.visibility = View.VISIBLE
                binding.statusText.visibility = View.GONE
            } else {
                binding.subtitleText.visibility = View.GONE
                if (item.isCoupons) {
                    binding.statusText.visibility = View.VISIBLE
                } else {
                    binding.statusText.visibility = View.GONE
                }
            }
        } else {
            binding.subtitleText.visibility = View.GONE
            binding.statusText.visibility = View.GONE
        }
    }

    /**
     * 绑定价格（仅付费模型显示）
     */
    private fun bindPriceView(item: GroupModelSimpleBean<SimpleUserInfo>) {
        // INVISIBLE keeps the header's space, matching how the unshared and off-shelf branches
        // hide it.
        if (!item.isPay) {
            binding.headerBinding.root.visibility = View.INVISIBLE
            return
        }
        binding.headerBinding.root.visibility = View.VISIBLE
        // A positive promoCount selects promoPrice, otherwise totalPrice is shown.
        binding.headerBinding.tvPrice.text = if (item.promoCount > 0) {
            FormatUtils.formatCount(item.promoPrice)
        } else {
            FormatUtils.formatCount(item.totalPrice)
        }
        if (item.isVip) {
            binding.headerBinding.llPrice.visibility = View.VISIBLE
            binding.headerBinding.vipView.visibility = View.VISIBLE
            // setBackgroundColor replaces the background drawable, so the non-VIP branch assigns
            // the shared drawable again, and a holder can switch between VIP and non-VIP items.
            binding.headerBinding.llPrice.setBackgroundColor(Color.BLACK)
        } else {
            binding.headerBinding.llPrice.visibility = View.VISIBLE
            binding.headerBinding.vipView.visibility = View.GONE
            binding.headerBinding.llPrice.background = backgroundDrawable
        }
    }

    /**
     * 排行榜/真实场景/打印信息
     */
    private fun bindRankOrPhotoInfo(item: GroupModelSimpleBean<SimpleUserInfo>) {
        val viewRank = getView<View>(R.id.view_rank)
        val viewReal = getView<View>(R.id.view_real)
        val vCut = getView<View>(R.id.view_cut)

        // Only prize awards 1 to 3 take this branch; a missing prize info or any other award falls
        // through to the rank-list check.
        if ((item.activityPrizeInfo != null) && (item.activityPrizeInfo?.prizeAward in 1..3)) {
            getView<View>(R.id.information).visibility = View.VISIBLE
            viewRank.visibility = View.VISIBLE
            viewReal.visibility = View.GONE
            vCut.visibility = View.GONE

            // 挑战活动
            val rankTv = getView<AppCompatTextView>(R.id.m_model_tv_rank)
            val rankText = item.activityPrizeInfo?.getStringStr(
                itemView.context,
                R.string.m_model_rank_type
            )
            rankTv.text = rankText

            // 设置排名对应的图标
            val rankIcon = getView<AppCompatImageView>(R.id.rank_icon)
            rankIcon.setImageResource(prizeRankIcon(item.activityPrizeInfo))
            // The holder is passed so the companion helper can reach itemView's context when the
            // click fires.
            viewRank.clickWithTrigger { openActivityPrizeUrl(item, this@ModelUploadHolder, it) }
            return
        }
        if (item.rankListItem != null) {
            viewRank.visibility = View.VISIBLE
            viewReal.visibility = View.GONE
            vCut.visibility = View.GONE

            // 榜单排名
            val rankTv = getView<AppCompatTextView>(R.id.m_model_tv_rank)
            // A missing rank item type or period falls back to 0 or "", and the lookups are
            // treated as having no match when they return 0.
            val typeInfo = RankRepository.getRankTypeInfo(item.rankListItem?.type ?: 0)
            val periodTextRes = RankRepository.getPeriodTitleRes(item.rankListItem?.period ?: "")

            // 榜单图标
            val rankIcon = getView<AppCompatImageView>(R.id.rank_icon)
            rankIcon.setImageResource(R.drawable.m_model_ic_leaderboard_bg)
            // Both resource ids must be non-zero; otherwise the code falls through to the photo,
            // blog and print branches, each of which sets viewRank's visibility again.
            if ((periodTextRes != 0) && (typeInfo.first != 0)) {
                getView<View>(R.id.information).visibility = View.VISIBLE
                // The rank string is the type's format resource filled with the period title and
                // the rank as text.
                val rank = itemView.context.getString(
                    typeInfo.first,
                    itemView.context.getString(periodTextRes),
                    "${item.rankListItem?.rank}"
                )
                rankTv.text = rank
                viewRank.clickWithTrigger { openRankUrl(item, this@ModelUploadHolder, typeInfo, it) }
                return
            }
        }
        // Real photos win over blogs, blogs win over print info, and with none of these the whole
        // information line is hidden.
        if (item.realPhotoCount > 0) {
            // 打印文件
            viewRank.visibility = View.GONE
            viewReal.visibility = View.VISIBLE
            vCut.visibility = View.GONE
            getView<View>(R.id.information).visibility = View.VISIBLE
            getView<AppCompatImageView>(R.id.m_model_iv_real).setImageResource(R.mipmap.m_model_print_file_icon)
            getView<AppCompatTextView>(R.id.m_model_tv_people).text =
                itemView.context.getString(
                    R.string.m_model_print_file_people,
                    item.realPhotoCount
                )
        } else if (item.blogCount > 0) {
            getView<View>(R.id.information).visibility = View.VISIBLE
            // 展示真实
            viewRank.visibility = View.GONE
            viewReal.visibility = View.VISIBLE
            vCut.visibility = View.GONE
            getView<AppCompatImageView>(R.id.m_model_iv_real).setImageResource(R.mipmap.m_model_real_icon)
            getView<AppCompatTextView>(R.id.m_model_tv_people).text =
                itemView.context.getString(R.string.m_model_real_people, item.blogCount)
        } else if (item.printUVInfo != null) {
            getView<View>(R.id.information).visibility = View.VISIBLE
            viewRank.visibility = View.GONE
            viewReal.visibility = View.GONE
            vCut.visibility = View.VISIBLE
            // With 3 user infos both avatars and the more mark show; with 1, only ivOne shows and
            // the more mark is hidden; with none, both avatars are hidden.
            val userInfosVisible = item.printUVInfo?.userInfos?.size ?: 0
            getView<View>(R.id.m_model_iv_more).visibility =
                if (userInfosVisible > 2) View.VISIBLE else View.GONE

            val ivOne = getView<View>(R.id.m_model_iv_one)
            val ivTwo = getView<View>(R.id.m_model_iv_two)
            item.printUVInfo?.userInfos?.getOrNull(0)?.let {
                ivOne.visibility = View.VISIBLE
                ImageLoader.loadImage(it.avatar, ivOne, BaseR.drawable.bg_model_default)
            } ?: run {
                ivOne.visibility = View.GONE
            }

            item.printUVInfo?.userInfos?.getOrNull(1)?.let {
                ivTwo.visibility = View.VISIBLE
                ImageLoader.loadImage(it.avatar, ivTwo, BaseR.drawable.bg_model_default)
            } ?: run {
                ivTwo.visibility = View.GONE
            }
            getView<AppCompatTextView>(R.id.m_model_tv_people_print).text =
                itemView.context.getString(
                    R.string.m_model_print_much_people,
                    item.printUVInfo?.uv
                )
        } else {
            viewRank.visibility = View.GONE
            viewReal.visibility = View.GONE
            vCut.visibility = View.GONE
            getView<View>(R.id.information).visibility = View.GONE
        }
    }

    private fun createBackgroundDrawable(): GradientDrawable =
        GradientDrawable().apply {
            // Only the top corners are rounded. Each corner takes an x,y radius pair in the order
            // top-left, top-right, bottom-right, bottom-left, so with a 12-pixel radius the array
            // is 12,12,12,12,0,0,0,0.
            setShape(GradientDrawable.RECTANGLE)
            setColor(Color.BLACK)
            val radius = cornerRadius.toFloat()
            setCornerRadii(floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, 0f, 0f))
        }

    companion object {
        private fun onTipsClick(it: View?) {
            // Only a toast is shown; nothing is tracked and no page is opened.
            ToastUtils.showToast(UiR.string.activity_model_click_tips)
        }

        private fun openActivityPrizeUrl(
            bean: GroupModelSimpleBean<SimpleUserInfo>,
            holder: ModelUploadHolder,
            it: View
        ) {
            // The rank click is tracked before navigating; the third argument is "2" here and "1"
            // in openRankUrl, which tells the two sources apart.
            AnalyticsTracker.getInstance().trackRankClick(
                "1",
                bean.id,
                "2"
            )
            // The activity URL uses the prize's urlAlias, or an empty alias if there is no prize
            // info, and AppConfig.isDomestic selects the domestic variant.
            RouteNavigator.openWebPage(
                holder.itemView.context,
                "",
                ApiUrlConfig.getActivityUrl(AppConfig.isDomestic, bean.activityPrizeInfo?.urlAlias ?: ""),
                -1
            )
        }

        private fun openRankUrl(
            bean: GroupModelSimpleBean<SimpleUserInfo>,
            holder: ModelUploadHolder,
            typeInfo: Pair<Int, String>,
            it: View
        ) {
            AnalyticsTracker.getInstance().trackRankClick(
                "1",
                bean.id,
                "1"
            )
            // The rank-list URL is built from the type's second value, the item's period (empty if
            // missing), the fixed value 1 and the model id.
            RouteNavigator.openWebPage(
                holder.itemView.context,
                "",
                ApiUrlConfig.getRankListUrl(
                    AppConfig.isDomestic,
                    typeInfo.second,
                    bean.rankListItem?.period ?: "",
                    1,
                    bean.id
                ),
                -1
            )
        }
    }
}
