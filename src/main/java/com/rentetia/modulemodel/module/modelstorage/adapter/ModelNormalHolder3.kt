/*
 * Fills one model card in a list from a GroupModelSimpleBean: thumbnail, name, author row, price
 * tag, type icon, footer labels, counts, like state, a ranking or social-proof badge, and an
 * optional blur over restricted content. bindItem is the entry point and calls the other binders
 * in a fixed order. bindPrice runs before the footer step because its return value decides whether
 * the footers may show. Purchase-list cards and locked cards return early, after the thumbnail,
 * name, blur and click wiring, so their price, counts, badges and likes stay hidden. Badge taps
 * log through AnalyticsTracker and open a web view through RouteNavigator.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.DataBindBaseViewHolder2
import com.rentetia.baselibrary.weight.blurview.BlurView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduleaide.settings.privacy.AdultContentType
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import unnamed.AnalyticsTracker
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.CommentItemBinding
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.ImageCacheHelper
import unnamed.ImageLoadConfig
import unnamed.LazyClickListener
import unnamed.RankRepository
import unnamed.RouteNavigator
import unnamed.clickWithTrigger
import unnamed.prizeRankIcon

/**
 * Holder over a CommentItemBinding layout. Every binding field used here and every id looked up
 * with getView has to exist in that layout, because the getView results are used without null
 * checks.
 */
class ModelNormalHolder3(view: View) : DataBindBaseViewHolder2<CommentItemBinding>(view) {
    /**
     * Pixel radius from DensityUtils.dpToPx(4). It is read only when priceBackground is first
     * built.
     */
    val cornerRadius = DensityUtils.dpToPx(4)
    /**
     * Built on first use and then reused by every bindPrice call on this holder, so all non-VIP
     * price tags bound by this holder share one drawable instance.
     */
    private val priceBackground by lazy {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.BLACK)
            val radius = this@ModelNormalHolder3.cornerRadius.toFloat()
            // Android orders cornerRadii as top-left, top-right, bottom-right and bottom-left,
            // each an x and y pair, so only the top-left corner is rounded. For example, a radius
            // of 8f gives [8, 8, 0, 0, 0, 0, 0, 0].
            cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        drawable
    }
    /**
     * 是否已在内存中
     */
    fun isThumbnailCached(thumbnail: String): Boolean {
        // Passes the application context from BaseApplication, not the context of this holder's
        // view.
        return ImageCacheHelper.isCacheImg(thumbnail, BaseApplication.appContext)
    }
    private fun getBackgroundDrawable(): GradientDrawable {
        // Returns the lazy priceBackground, which is created on the first call.
        return priceBackground
    }
    /**
     * Binds every part of the card for item, and the flags pick the variant. purchaseList takes
     * priority over showLock, and showLock only matters for items whose share is false. showAuthor
     * swaps the author row for the badge and headline, and showModelLike controls the like group.
     */
    fun bindItem(
        item: GroupModelSimpleBean<SimpleUserInfo>?,
        keyword: String? = null,
        modelClickListener: LazyClickListener? = null,
        authorClickListener: LazyClickListener? = null,
        likeClickListener: LazyClickListener? = null,
        showModelLike: Boolean = true,
        showLock: Boolean = false,
        showAuthor: Boolean = true,
        purchaseList: Boolean = false,
    ) {
        // A null item leaves every view as the previous bind left it.
        item ?: return
        val context = itemView.context
        // Both image tags are put on the thumbnail before ImageLoader.display receives the view,
        // so they are already present when loading starts.
        binding.mModelModelThumbnailIv.setTag(
            com.rentetia.imagego.core.R.id.load_image_size,
            ImageLoadConfig.thumbnailSize()
        )
        binding.mModelModelThumbnailIv.setTag(com.rentetia.imagego.core.R.id.load_image_no_gif,"1")
        ImageLoader.display(
            item.getThumbnail(),
            binding.mModelModelThumbnailIv,
            com.rentetia.baselibrary.R.drawable.bg_model_default
        )

        // Shows the plain name when keyword is null or empty, otherwise the name run through
        // FormatUtils.highlightKeywords.
        binding.tvCountThree.text = if (keyword.isNullOrEmpty()) {
            item.name
        } else {
           FormatUtils.highlightKeywords(item.name)
        }
        // The blur overlay is bound before the early returns below, so purchase-list and locked
        // cards still get it.
        bindAdultContent(context, item)

        // Without a caller listener, the author avatar id is registered through
        // addOnClickListener. With one, the listener goes straight onto ivIconTwo, and the model
        // listener below works the same way.
        if (authorClickListener == null) {
            addOnClickListener(R.id.m_model_authorAvatar)
        } else {
            binding.ivIconTwo.setOnClickListener(authorClickListener)
        }
        if (modelClickListener == null) {
            addOnClickListener(R.id.modelItemLayout)
        } else {
            itemView.setOnClickListener(modelClickListener)
        }

        // Purchase-list cards hide the price, footers, actions, like group and all three badge
        // views, then return, so bindPrice, bindCounts, bindBadges and bindLike never run for
        // them. The price root is set to INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (purchaseList) {
            binding.lockIv.visibility = View.GONE
            binding.llBottom.visibility = View.GONE


            binding.contentBinding.root.visibility = View.INVISIBLE
            binding.tvFooterTwo.visibility = View.GONE
            binding.tvFooterOne.visibility = View.GONE
            binding.llActions.visibility = View.GONE
            binding.groupBadge.visibility = View.GONE
            setGone(R.id.view_rank, false)
            setGone(R.id.view_real, false)
            setGone(R.id.view_cut, false)
            return
        }
        // The lock applies only when the caller asks for it and the item is not shared. For
        // example, showLock true with share true falls through to the normal card.
        if (showLock && !item.share) {
            binding.llBottom.visibility = View.GONE
            binding.lockIv.visibility = View.VISIBLE

            binding.contentBinding.root.visibility = View.INVISIBLE
            binding.tvFooterTwo.visibility = View.GONE
            binding.tvFooterOne.visibility = View.GONE
            binding.llActions.visibility = View.GONE
            binding.groupBadge.visibility = View.GONE
            setGone(R.id.view_rank, false)
            setGone(R.id.view_real, false)
            setGone(R.id.view_cut, false)
            return
        }
        // Normal path. Both views get an explicit state, so a holder that showed a locked or
        // purchase-list card on an earlier bind now shows the bottom row again.
        binding.lockIv.visibility = View.GONE
        binding.llBottom.visibility = View.VISIBLE

        if (showAuthor) {
            // Width 0 is MATCH_CONSTRAINT in ConstraintLayout. With its end tied to the start of
            // llActions, the bottom row stretches up to the actions.
            val llBottomLayoutParams = binding.llBottom.layoutParams as ConstraintLayout.LayoutParams
            llBottomLayoutParams.apply {
                width = 0
                endToStart = binding.llActions.id
            }
            binding.ivIconTwo.visibility = View.VISIBLE
            binding.tvCountOne.visibility = View.VISIBLE
            (binding.llActions.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 1f
            binding.ivBadge.visibility = View.GONE
            binding.tvHeadline.visibility = View.GONE
            // With a null authorInfo, the avatar and nickname views stay visible but keep whatever
            // an earlier bind put in them.
            item.authorInfo?.let {
                binding.ivIconTwo.setTag(
                    com.rentetia.imagego.core.R.id.load_image_size,
                    "w_75,h_75"
                )
                ImageLoader.showBorder(
                    it.avatarUrl,
                    binding.ivIconTwo,
                    errorHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                )
                binding.tvCountOne.text = it.nickName
            }
        } else {
            binding.ivIconTwo.visibility = View.GONE
            binding.tvCountOne.visibility = View.GONE
            // The layout params object is changed in place. -1 is ConstraintLayout's UNSET, which
            // drops the end constraint that the showAuthor branch sets.
            val llBottomLayoutParams = binding.llBottom.layoutParams as ConstraintLayout.LayoutParams
            llBottomLayoutParams.width = DensityUtils2.dpToPx(2f)
            llBottomLayoutParams.endToStart = -1
            (binding.llActions.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 0f
            binding.ivBadge.visibility = View.VISIBLE
            binding.tvHeadline.visibility = View.VISIBLE
        }

        // Must run before the footer block further down, because that block's check needs this
        // result.
        val isPriceHidden = bindPrice(context, item)

        // At most one of the four type icons shows, chosen by priority: commercial first, then
        // isPickModel true, then isExclusive, then type 9. Any other item hides all four.
        if (item.isCommercialModel()){
            binding.mModelIvIsCommercial.visibility = View.VISIBLE
            binding.mModelIvIsCash.visibility = View.GONE
            binding.mModelIvIsExclusive.visibility = View.GONE
            binding.mModelIvIsAi.visibility = View.GONE
        }else if(item.isPickModel == true){
            binding.mModelIvIsCommercial.visibility = View.GONE
            binding.mModelIvIsCash.visibility = View.VISIBLE
            binding.mModelIvIsExclusive.visibility = View.GONE
            binding.mModelIvIsAi.visibility = View.GONE
        }else if(item.isExclusive){
            binding.mModelIvIsCommercial.visibility = View.GONE
            binding.mModelIvIsCash.visibility = View.GONE
            binding.mModelIvIsExclusive.visibility = View.VISIBLE
            binding.mModelIvIsAi.visibility = View.GONE
        }else if(item.type == 9){
            binding.mModelIvIsCommercial.visibility = View.GONE
            binding.mModelIvIsCash.visibility = View.GONE
            binding.mModelIvIsExclusive.visibility = View.GONE
            binding.mModelIvIsAi.visibility = View.VISIBLE
        }else{
            binding.mModelIvIsCommercial.visibility = View.GONE
            binding.mModelIvIsCash.visibility = View.GONE
            binding.mModelIvIsExclusive.visibility = View.GONE
            binding.mModelIvIsAi.visibility = View.GONE

        }
        // Footers appear only for paid items whose price is still on screen. A positive promo
        // value wins: a value of 20 shows FormatUtils.formatDiscount(context, 20) in tvFooterTwo
        // and hides tvFooterOne. With a value of 0 or no promoInfo, tvFooterOne shows only if
        // isCoupons is true.
        if (item.isPay && !isPriceHidden) {
            val promoValue = item.promoInfo?.value ?: 0
            if (promoValue > 0) {
                binding.tvFooterTwo.text = FormatUtils.formatDiscount(context, promoValue)
                binding.tvFooterTwo.visibility = View.VISIBLE
                binding.tvFooterOne.visibility = View.GONE
            } else {
                binding.tvFooterTwo.visibility = View.GONE
                if (item.isCoupons){
                    binding.tvFooterOne.visibility = View.VISIBLE
                }else{
                    binding.tvFooterOne.visibility = View.GONE
                }
            }
        } else {
            binding.tvFooterTwo.visibility = View.GONE
            binding.tvFooterOne.visibility = View.GONE
        }

        bindCounts(item)
        bindBadges(item)
        // When likes are off, groupBadge is set to GONE here, because bindLike is the only place
        // that makes it visible.
        if (showModelLike) {
            bindLike(item)
            if (likeClickListener == null) {
                addOnClickListener(R.id.modelLikeActionLayout)
            } else {
                binding.viewOverlay.setOnClickListener(likeClickListener)
            }
        } else {
            binding.groupBadge.visibility = View.GONE
        }
    }


    /**
     * Sets up the price tag. It returns true only when a VIP item is shown to a user whose
     * userInfo reports isVip, in which case llPrice is hidden and bindItem drops the footers.
     * Every other path returns false.
     */
    fun bindPrice(context: Context, item: GroupModelSimpleBean<SimpleUserInfo>): Boolean {
        if (item.isPay) {
            binding.contentBinding.root.visibility = View.VISIBLE
            // A positive promoCount selects promoPrice. For example, with promoPrice 80 and
            // totalPrice 100, promoCount 1 shows formatCount(80), while promoCount 0 shows
            // formatCount(100).
            if (item.promoCount > 0) {
                binding.contentBinding.tvPrice.text = FormatUtils.formatCount(item.promoPrice)
            } else {
                binding.contentBinding.tvPrice.text = FormatUtils.formatCount(item.totalPrice)
            }
            if (item.isVip) {
                binding.contentBinding.vipView.visibility = View.VISIBLE
                // VIP tags get a flat black colour, which replaces the shared rounded drawable
                // that an earlier non-VIP bind may have set on llPrice.
                binding.contentBinding.llPrice.setBackgroundColor(Color.BLACK)
                // A null userInfo counts as non-VIP, so the price stays visible.
                if (LoginConstant.userInfo?.isVip() == true) {
                    binding.contentBinding.llPrice.visibility = View.GONE
                    return true
                } else {
                    binding.contentBinding.llPrice.visibility = View.VISIBLE
                }

            } else {
                binding.contentBinding.llPrice.visibility = View.VISIBLE
                binding.contentBinding.vipView.visibility = View.GONE
                binding.contentBinding.llPrice.background = getBackgroundDrawable()
            }
        } else {
            // Free items keep the space of the price area but show nothing in it.
            binding.contentBinding.root.visibility = View.INVISIBLE
        }
        return false
    }

    /**
     * Shows at most one of three badge views: the rank view, the real-photo view or the two-avatar
     * view. Checks run in this order: a prize award of 1 to 3, then a rank list item with usable
     * resources, then realPhotoCount, blogCount and printUVInfo. If none applies, all three views
     * are hidden.
     */
    private fun bindBadges(item: GroupModelSimpleBean<SimpleUserInfo>) {
        val rankItemView = getView<View>(R.id.view_rank)
        val realItemView = getView<View>(R.id.view_real)
        val twoAvatarsView = getView<View>(R.id.view_cut)
        val prizeAward = item.activityPrizeInfo?.prizeAward
        // A prizeAward of 4, 0 or null skips the prize badge and moves on to the rankListItem
        // check.
        if (item.activityPrizeInfo != null && prizeAward != null && prizeAward in 1..3){
            rankItemView.visibility = View.VISIBLE
            realItemView.visibility = View.GONE
            twoAvatarsView.visibility = View.GONE
            val tvRank = getView<AppCompatTextView>(R.id.m_model_tv_rank)
            tvRank.text =  item.activityPrizeInfo?.getStringStr(itemView.context, R.string.m_model_rank_type)
            val rankIcon = getView<AppCompatImageView>(R.id.rank_icon)
            rankIcon.setImageResource(prizeRankIcon(item.activityPrizeInfo))
            // The click lambda captures the item passed to this call.
            rankItemView.clickWithTrigger {
                onPrizeClick(item, this@ModelNormalHolder3)
            }

        }
        else if (item.rankListItem != null ) {
            // 排行榜
            rankItemView.visibility = View.VISIBLE
            realItemView.visibility = View.GONE
            twoAvatarsView.visibility = View.GONE
            val tvRank = getView<AppCompatTextView>(R.id.m_model_tv_rank)
            // A missing rank type is looked up as 0, and a missing period as an empty string.
            val rankType = RankRepository.getRankTypeInfo(item.rankListItem?.type?:0)
            val rankPeriod =  item.rankListItem?.period?:""
            val periodText = RankRepository.getPeriodTitleRes(rankPeriod)
            val rankIcon =  getView<AppCompatImageView>(R.id.rank_icon)
            rankIcon.setImageResource(R.drawable.m_model_ic_leaderboard_bg)
           // If either lookup returns 0, the card falls back to the same real-photo, blog and UV
           // chain used when there is no rank item. For example, rankType.first 0 with
           // realPhotoCount 3 shows the print-file icon and the people text formatted with 3.
           if(periodText == 0 || rankType.first == 0){
               // 无数据就直接走照片模型列表
            if (item.realPhotoCount > 0) {
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.VISIBLE
                twoAvatarsView.visibility = View.GONE
                val realIcon = getView<AppCompatImageView>(R.id.m_model_iv_real)
                realIcon.setImageResource(R.mipmap.m_model_print_file_icon)
                val tvPeople = getView<AppCompatTextView>(R.id.m_model_tv_people)
                tvPeople.text = itemView.context.getString(R.string.m_model_print_file_people,item.realPhotoCount)
                return
            }
            // 真实图片：逻辑
            if (item.blogCount > 0) {
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.VISIBLE
                twoAvatarsView.visibility = View.GONE
                val realIcon = getView<AppCompatImageView>(R.id.m_model_iv_real)
                realIcon.setImageResource(R.mipmap.m_model_real_icon)
                val tvPeople = getView<AppCompatTextView>(R.id.m_model_tv_people)
                tvPeople.text = itemView.context.getString(R.string.m_model_real_people,item.blogCount)
                return
            }
            // UV：
            if (item.printUVInfo != null){
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.GONE
                twoAvatarsView.visibility = View.VISIBLE

                val more = getView<View>(R.id.m_model_iv_more)
                val mIvOne = getView<View>(R.id.m_model_iv_one)
                val mIvTwo = getView<View>(R.id.m_model_iv_two)
                var count = item.printUVInfo?.userInfos?.size?:0
                // More than two users shows the extra marker. For example, 3 users show both
                // avatars and the marker, while 1 user shows only the first avatar.
                if (count >2){
                    more.visibility = View.VISIBLE
                }else{
                    more.visibility = View.GONE
                }

                val userOne = item.printUVInfo?.userInfos?.getOrNull(0)

                if (userOne != null){
                    mIvOne.visibility = View.VISIBLE
                    ImageLoader.display(userOne.avatar,mIvOne,com.rentetia.baselibrary.R.drawable.bg_model_default)
                }else{
                    mIvOne.visibility = View.GONE
                }

                val userTwo = item.printUVInfo?.userInfos?.getOrNull(1)
                if (userTwo != null){
                    mIvTwo.visibility = View.VISIBLE
                    ImageLoader.display(userTwo.avatar,mIvTwo,com.rentetia.baselibrary.R.drawable.bg_model_default)
                }else{
                    mIvTwo.visibility = View.GONE
                }
                val tvPeoplePrint = getView<AppCompatTextView>(R.id.m_model_tv_people_print)
                // printUVInfo.uv is passed to the format string as it is.
                tvPeoplePrint.text =itemView.context.getString(R.string.m_model_print_much_people,item.printUVInfo?.uv)

                return
            }

            rankItemView.visibility = View.GONE
            realItemView.visibility = View.GONE
            twoAvatarsView.visibility = View.GONE
            return
           }

           // The format string from rankType.first receives the period title text and the rank
           // converted with toString.
           tvRank.text = itemView.context.getString(
               rankType.first,
               itemView.context.getString(periodText),
               item.rankListItem?.rank.toString(),
           )
           rankItemView.clickWithTrigger {
                onRankClick(item, this@ModelNormalHolder3, rankType)
            }
        }else{
            // With no rank item, the same chain as the fallback above runs, and the first matching
            // case wins and returns.
            if (item.realPhotoCount > 0) {
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.VISIBLE
                twoAvatarsView.visibility = View.GONE
                val realIcon = getView<AppCompatImageView>(R.id.m_model_iv_real)
                realIcon.setImageResource(R.mipmap.m_model_print_file_icon)
                val tvPeople = getView<AppCompatTextView>(R.id.m_model_tv_people)
                tvPeople.text = itemView.context.getString(R.string.m_model_print_file_people,item.realPhotoCount)
                return
            }
            // 真实图片：逻辑
            if (item.blogCount > 0) {
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.VISIBLE
                twoAvatarsView.visibility = View.GONE
                val realIcon = getView<AppCompatImageView>(R.id.m_model_iv_real)
                realIcon.setImageResource(R.mipmap.m_model_real_icon)
                val tvPeople = getView<AppCompatTextView>(R.id.m_model_tv_people)
                tvPeople.text = itemView.context.getString(R.string.m_model_real_people,item.blogCount)
                return
            }
            // UV：
            if (item.printUVInfo != null){
                rankItemView.visibility = View.GONE
                realItemView.visibility = View.GONE
                twoAvatarsView.visibility = View.VISIBLE

                val more = getView<View>(R.id.m_model_iv_more)
                val mIvOne = getView<View>(R.id.m_model_iv_one)
                val mIvTwo = getView<View>(R.id.m_model_iv_two)
                var count = item.printUVInfo?.userInfos?.size?:0
                if (count >2){
                    more.visibility = View.VISIBLE
                }else{
                    more.visibility = View.GONE
                }

                val userOne = item.printUVInfo?.userInfos?.getOrNull(0)

                if (userOne != null){
                    mIvOne.visibility = View.VISIBLE
                    ImageLoader.display(userOne.avatar,mIvOne,com.rentetia.baselibrary.R.drawable.bg_model_default)
                }else{
                    mIvOne.visibility = View.GONE
                }

                val userTwo = item.printUVInfo?.userInfos?.getOrNull(1)
                if (userTwo != null){
                    mIvTwo.visibility = View.VISIBLE
                    ImageLoader.display(userTwo.avatar,mIvTwo,com.rentetia.baselibrary.R.drawable.bg_model_default)
                }else{
                    mIvTwo.visibility = View.GONE
                }
                val tvPeoplePrint = getView<AppCompatTextView>(R.id.m_model_tv_people_print)
                tvPeoplePrint.text =itemView.context.getString(R.string.m_model_print_much_people,item.printUVInfo?.uv)

                return
            }

            rankItemView.visibility = View.GONE
            realItemView.visibility = View.GONE
            twoAvatarsView.visibility = View.GONE
            return

        }
    }

    /**
     * holder is used only for the context of its itemView.
     */
    private fun onRankClick(
        bean: GroupModelSimpleBean<SimpleUserInfo>,
        holder:ModelNormalHolder3,
        rankType:Pair<Int,String>
    ){
        // The third tracking argument is "1" here and "2" in onPrizeClick.
        AnalyticsTracker.getInstance().trackBadgeClick("1", bean.id,"1")
        // The URL is built from AppConfig.isDomestic, rankType.second, the rank period (or an
        // empty string), the constant 1 and the item id.
        RouteNavigator
            .openWebView(holder.itemView.context,"", ApiUrlConfig.getRankListUrl(AppConfig.isDomestic, rankType.second,bean.rankListItem?.period?:"",1,bean.id), -1)
    }

    private fun onPrizeClick(
        bean: GroupModelSimpleBean<SimpleUserInfo>,
        holder:ModelNormalHolder3,
    ){
        AnalyticsTracker.getInstance().trackBadgeClick("1", bean.id,"2")
        // Opens the activity page for the prize's urlAlias, or for an empty alias when it is null.
        RouteNavigator
            .openWebView(holder.itemView.context,"",ApiUrlConfig.getActivityUrl(AppConfig.isDomestic, bean.activityPrizeInfo?.urlAlias?:""), -1)

    }

    /**
     * A zero or negative count shows a single space instead of a number.
     */
    private fun bindCounts(item: GroupModelSimpleBean<SimpleUserInfo>) {
        binding.tvHeadline.text = if (item.pv > 0) {
            FormatUtils.formatCountNullable(item.pv)
        } else {
            " "
        }

        // Paid items show the purchase count with the purchased icon, and free items show
        // downloads with the download icon. For example, isPay true with numOfPayment 0 gives a
        // single space.
        if (item.isPay) {
            binding.ivIconNine.setImageResource(com.rentetia.ui.R.drawable.ic_purchased_count)
            binding.tvLabel.text = if (item.numOfPayment > 0) {
                FormatUtils.formatCountNullable(item.numOfPayment)
            } else {
                " "
            }
        } else {
            binding.ivIconNine.setImageResource(com.rentetia.ui.R.drawable.ic_download_list)
            binding.tvLabel.text = if (item.downloadCount > 0) {
                FormatUtils.formatCountNullable(item.downloadCount)
            } else {
                " "
            }
        }
    }

    /**
     * Makes groupBadge visible, so a caller that skips this has to hide it, as bindItem does.
     */
    fun bindLike(item: GroupModelSimpleBean<SimpleUserInfo>) {
        binding.groupBadge.visibility = View.VISIBLE
        binding.svgLikeView.setLikeState(item.isLike)
        binding.tvCountTwo.apply {
            // A likeNum of 0 leaves the text empty, unlike bindCounts, which uses a space.
            text = if (item.likeNum > 0) {
                FormatUtils.formatCountNullable(item.likeNum)
            } else {
                ""
            }
            // The colour is chosen on every bind, so a rebound card does not keep the liked colour
            // of an earlier item.
            setTextColor(
                if (item.isLike) {
                    ContextCompat.getColor(context, com.rentetia.ui.R.color.c_FF3764)
                } else {
                    ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_black_999999)
                }
            )
        }
    }

    /**
     * Shows a blur over the card for RESTRICTED items unless the user's moderation setting equals
     * IGNORE. A null or blank setting counts as not ignoring.
     */
    fun bindAdultContent(context: Context, item: GroupModelSimpleBean<SimpleUserInfo>) {
        val container = binding.adultContentFl
        val contentSetting = LoginConstant.privacySettings?.modelModeration
        if (
            item.maturityRating == MaturityRatingType.RESTRICTED.v
            && (contentSetting.isNullOrBlank() || contentSetting != AdultContentType.IGNORE.v)
        ) {
            container.visibility = View.VISIBLE
            // Looking up the blur by id keeps repeated binds from adding a second BlurView to the
            // container.
            if (container.findViewById<View>(R.id.m_model_adult_content_blur_view) == null) {
                val blurView = BlurView(context)
                // itemView is cast to ViewGroup, so the root of the item layout has to be one.
                blurView.setupWith(itemView as ViewGroup)
                    .setBlurRadius(20f)
                    .setFrameClearDrawable(itemView.background)
                blurView.id = R.id.m_model_adult_content_blur_view
                // ViewGroup.addView at index 1 needs the container to hold at least one child
                // already.
                container.addView(blurView, 1)
            }
        } else {
            container.visibility = View.GONE
            // The blur is removed rather than hidden, so a later restricted item builds a new
            // BlurView.
            val blurLayout =
                container.findViewById<View>(R.id.m_model_adult_content_blur_view)
            if (blurLayout != null) {
                container.removeView(blurLayout)
            }
        }
    }
}
