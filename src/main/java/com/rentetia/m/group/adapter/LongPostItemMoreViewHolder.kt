/*
 * Binds one post from a PostDetailInfo into a list row: the title with optional top and featured
 * icon labels, the author, the time, the view and like counts, up to three media thumbnails and a
 * row of circle, widget and tag labels. bindPostInfo fills the text fields and then calls
 * bindMedia and bindTags, which fill the image and label views. The menu and like taps go back to
 * the PostItemListener. A tag tap goes through shouldOpenTag, which may return to an earlier tag
 * page instead of opening a new one.
 */
package com.rentetia.m.group.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.module.index.CircleIndexActivity
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.m.group.module.tag.TagDetailActivity
import unnamed.GroupRouter
import unnamed.DateFormatUtil
import unnamed.DensityUtils
import unnamed.PostItemListener
import unnamed.RouteNavigator
import unnamed.IconSpan
import unnamed.FormatUtils
import unnamed.middleClick

/**
 * Describe: 广场更多布局的viewholder
 *
 */
class LongPostItemMoreViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * 数据展示
     * @param mType             来源类型
     * @param listItem          要绑定的item数据
     * @param mListener         菜单及点赞点击回调
     * @param mKeyword          搜索关键字
     */
    fun bindPostInfo(
        mContext: Context,
        mType: BlogFromType = BlogFromType.FromHome,
        listItem: PostDetailInfo,
        mListener: PostItemListener? = null,
        mKeyword: String? = null,
        mItemDecoration: RecyclerView.ItemDecoration? = null,
        isTop: Boolean = false
    ) {
        // A null post returns before anything is bound, including the circlePostLayout child
        // click, so the row keeps whatever a previous bind left in it.
        val post = listItem.post ?: return
        // Registers circlePostLayout as a child click, so taps on it reach the adapter's
        // item-child click listener rather than a handler set here.
        addOnClickListener(R.id.circlePostLayout)

        // 文字内容
        getView<AppCompatTextView>(R.id.m_group_tv_content)?.let {
            // The keyword only decides whether highlightKeywords is applied; the title is the only
            // value passed to it.
            val content =
                if (!mKeyword.isNullOrEmpty()) FormatUtils.highlightKeywords(post.title) else post.title
            val builder = SpannableStringBuilder()
            if (post.isTop && mType != BlogFromType.FromSearch) {
                // Kotlin evaluates arguments left to right, so the start is the length before the
                // label is appended and the end is the length after. With an empty builder and a
                // three-character top string, the span covers 0 to 3.
                builder.setSpan(
                    IconSpan(
                        it.context,
                        "",
                        com.rentetia.baselibrary.R.mipmap.icon_new_top
                    ), builder.length, builder.append(it.context.resources.getString(com.rentetia.baselibrary.R.string.text_top)).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The space is appended after the span is set, so it sits outside the icon span
                // and separates the label from the next text.
                builder.append(" ")
            }
            // When the post is also top, the builder already holds the top label and its space.
            // For a three-character top string that is length 4, so the featured span covers 4 to
            // 12.
            if (post.isRefine) {
                builder.setSpan(
                    IconSpan(
                        it.context,
                        "",
                        R.mipmap.m_group_ic_featured
                    ),
                    builder.length,
                    builder.append("Featured").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.append(" ")
            }
            builder.append(content)
            // SpannedString takes a fixed copy of the builder's text and spans for the TextView.
            it.text = SpannedString(builder)
        }
        // 用户昵称
        getView<AppCompatTextView>(R.id.authorNameTv)?.let {
            it.text = post.authorUserInfo?.nickName
            it.setTextColor(
                ContextCompat.getColor(
                    it.context,
                    if (post.authorUserInfo?.isOfficialIdentity() == true) {
                        // Official authors get the primary color, and the same check shows
                        // ivOfficialUser below.
                        com.rentetia.ui.R.color.colorPrimary
                    } else {
                        com.rentetia.ui.R.color.textNormalColor
                    }
                )
            )
        }
        getView<AppCompatImageView>(R.id.ivOfficialUser)?.let {
            it.visibility = if (post.authorUserInfo?.isOfficialIdentity() == true) View.VISIBLE else View.GONE
        }
        // 日期
        getView<AppCompatTextView>(R.id.cPostSendTimeTv)?.run {
            // createTime is a string; if it does not parse as a Long, the time view is hidden and
            // its old text is left as it was.
            val createTime = post.createTime.toLongOrNull()
            visibility = if (createTime == null) View.GONE else View.VISIBLE
            if (createTime != null) {
                text = DateFormatUtil.formatPostTime(context, createTime)
            }
        }

        // View人数
        getView<AppCompatTextView>(R.id.pvNumTv)?.let {
            // Zero or negative view counts hide the view instead of showing 0.
            if (post.pv <= 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = FormatUtils.formatCount(post.pv)
            }
        }
        // 点击弹出操作菜单
        val cPostMenuIv = getView<View>(R.id.cPostMenuIv)
        cPostMenuIv?.middleClick {
            // adapterPosition is read when the tap happens, not when the row is bound, so it
            // follows later moves of the row in the adapter.
            mListener?.onPostClick(adapterPosition, post, listItem.modelGroup)
        }

        // 点赞
        getView<TextView>(R.id.likeNumTv)?.let {
            // A zero like count shows empty text, leaving only the like icon; the color still
            // follows isLike.
            it.text = if (post.likeNumber > 0) FormatUtils.formatCount(post.likeNumber) else ""
            it.setTextColor(
                if (post.isLike) {
                    ContextCompat.getColor(mContext, com.rentetia.ui.R.color.c_FF3764)
                } else {
                    ContextCompat.getColor(mContext, com.rentetia.ui.R.color.c666666)
                }
            )
        }
        // 点赞按钮切换
        getView<SVGLikeView>(R.id.likeView)?.run {
            // The like icon's state is set from isLike on every bind, so a reused row does not
            // keep the previous post's state.
            setLikeState(post.isLike)
        }
        // 点赞点击事件
        getView<View>(R.id.likeLayer)?.middleClick {
            // The tap is only passed to the listener; the count, color and icon change only when
            // the row is bound again.
            mListener?.onLikeClick(adapterPosition, post)
        }
        bindMedia(post)
        bindTags(post)
    }

    private fun bindMedia(postInfoBean: PostInfoBean) {
        val mediaList = postInfoBean.media
        // With no media the method returns without changing any image view, including the
        // visibility of the third one.
        if (mediaList.isNullOrEmpty()) {
            return
        }
        val firstMedia = mediaList.firstOrNull()
        // The image url is used first, and the video's defaultUrl when url is null; both can be
        // null, which passes null to loadImage.
        val thumbnail1 = firstMedia?.url ?: firstMedia?.video?.defaultUrl
        // The double-bang throws if the layout lacks this view; the first and second image views
        // never have their visibility changed here.
        getView<AppCompatImageView>(R.id.m_group_iv_pic)!!.let {
            it.setImageSizeTag("w_360,h_360")
            ImageLoader.loadImage(
                thumbnail1,
                it,
                com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
            )
        }
        // The second thumbnail loads only for two or more items; with one item, m_group_iv_pic_2
        // keeps whatever it showed before.
        if (mediaList.size > 1) {
            val secondMedia = mediaList[1]
            val thumbnail2 = secondMedia?.url ?: secondMedia?.video?.defaultUrl
            getView<AppCompatImageView>(R.id.m_group_iv_pic_2)!!.let {
                it.setImageSizeTag("w_360,h_360")
                ImageLoader.loadImage(
                    thumbnail2,
                    it,
                    com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
                )
            }
        }
        val iv3 = getView<AppCompatImageView>(R.id.m_group_iv_pic_3)
        // Only the third image view is shown or hidden by count, so one or two media items leave
        // it GONE.
        if (mediaList.size > 2) {
            iv3.visibility = View.VISIBLE
            val thumbnail3 = mediaList[2]?.let {
                it.url ?: it.video?.defaultUrl
            }
            iv3.setImageSizeTag("w_360,h_360")
            ImageLoader.loadImage(
                thumbnail3,
                iv3,
                com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
            )
        } else {
            iv3.visibility = View.GONE
        }
    }

    private fun bindTags(post: PostInfoBean) {
        val poolGroup = getView<HorizontalScrollView>(R.id.m_group_ll_tag)
        val groupNameTv = getView<TextView>(R.id.m_group_tv_tag_1)
        val tagTv1 = getView<TextView>(R.id.m_group_tv_tag_2)
        val tagTv2 = getView<TextView>(R.id.m_group_tv_tag_3)
        val tagTv3 = getView<TextView>(R.id.m_group_tv_tag_4)
        // True when a widget with both id and name is present, or when the group id or name is
        // empty.
        val isCircleHidden = (post.widgetId.isNotEmpty() && post.widgetName.isNotEmpty()) || post.groupId.isEmpty() || post.groupName.isEmpty()
        // The count is 1 when the post carries a widget with both id and name, 0 when the circle
        // label is otherwise hidden, and 2 otherwise. The branches below only compare it against
        // these values and zero.
        var visiableCount = if (post.widgetId.isNotEmpty() && post.widgetName.isNotEmpty()) 1 else if (isCircleHidden) 0 else 2
        // A count of 2 shows the circle name, except inside CircleIndexActivity, where the case
        // falls through to the else branch and the label is hidden.
        if (visiableCount == 2 && itemView.context !is CircleIndexActivity) {
            groupNameTv.visibility = View.VISIBLE
            groupNameTv.text = post.groupName
            groupNameTv.compoundDrawablePadding = DensityUtils.dp2px(5f)
            groupNameTv.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.m_group_circle_list_icon,
                0,
                0,
                0
            )
            groupNameTv.middleClick {
                GroupRouter.openGroupIndex(itemView.context, post.groupId)
            }
            // The count becomes 3 here; later checks only test whether it is zero, so 3 and 1 both
            // keep the row visible.
            visiableCount += 1
        } else if (visiableCount == 1) {
            groupNameTv.visibility = View.VISIBLE
            groupNameTv.text = post.widgetName
            groupNameTv.compoundDrawablePadding = 0
            // Clears the circle icon and padding that an earlier bind of the same view may have
            // set for the circle case.
            groupNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // The label is wrapped as a tag built from the widget name and id, so a tap on it goes
            // through the same tag-opening path as a real tag.
            val widget = PostTagInfoBean(
                post.widgetName,
                post.widgetId,
                "",
                "",
                0,
                "",
                true
            )
            widget.let {
                bindTagClick(groupNameTv, it)
            }
        } else {
            groupNameTv.visibility = View.GONE
            // Forces the count to zero also in the CircleIndexActivity case, where it was still 2,
            // so an empty tag list hides the row.
            visiableCount = 0
        }

        // A null tag list counts as zero tags, and lists with more than three tags show only the
        // first three.
        when (post.tags?.size ?: 0) {
            0 -> {
                // With no tags, the row is shown only when the circle name or widget label is visible.
                poolGroup.visibility = if (visiableCount == 0) View.GONE else View.VISIBLE
                tagTv1.visibility = View.GONE
                tagTv2.visibility = View.GONE
                tagTv3.visibility = View.GONE
            }
            1 -> {
                poolGroup.visibility = View.VISIBLE
                tagTv1.visibility = View.VISIBLE
                tagTv2.visibility = View.GONE
                tagTv3.visibility = View.GONE

                tagTv1.text = post.tags?.get(0)?.name
                bindTagClick(tagTv1, post.tags?.get(0))
            }
            2 -> {
                poolGroup.visibility = View.VISIBLE
                tagTv1.visibility = View.VISIBLE
                tagTv2.visibility = View.VISIBLE
                tagTv3.visibility = View.GONE

                tagTv1.text = post.tags?.get(0)?.name
                tagTv2.text = post.tags?.get(1)?.name
                bindTagClick(tagTv1, post.tags?.get(0))
                bindTagClick(tagTv2, post.tags?.get(1))
            }
            else -> {
                poolGroup.visibility = View.VISIBLE
                tagTv1.visibility = View.VISIBLE
                tagTv2.visibility = View.VISIBLE
                tagTv3.visibility = View.VISIBLE

                tagTv1.text = post.tags?.get(0)?.name
                tagTv2.text = post.tags?.get(1)?.name
                tagTv3.text = post.tags?.get(2)?.name
                bindTagClick(tagTv1, post.tags?.get(0))
                bindTagClick(tagTv2, post.tags?.get(1))
                bindTagClick(tagTv3, post.tags?.get(2))
            }
        }
    }

    /**
     * Returns false when the tapped tag matches a tag page already on screen or directly behind
     * the post detail page, so the caller does not open a duplicate.
     */
    private fun shouldOpenTag(tagName: String?): Boolean {
        if (itemView.context is TagDetailActivity) {
            if (tagName == (itemView.context as TagDetailActivity).getLabelName()) {
                return false
            }
        } else if (itemView.context is PostDetailActivity) {
            // 判断PostDetailActivity的上一个页面是否是TagDetailActivity
            val actList = Utils.getActivityList()
            // Needs more than two activities in Utils.getActivityList(); it then reads the entry
            // just before the last one as the previous page.
            if (actList.size > 2) {
                val lastAct = actList[actList.size - 2]
                if (lastAct is TagDetailActivity && tagName == lastAct.getLabelName()) {
                    // CLEAR_TOP with SINGLE_TOP brings the existing tag page forward and removes
                    // the pages above it, without creating a new instance.
                    val intent = Intent(itemView.context, lastAct.javaClass).apply {
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // The post detail page is finished after the start, and returning false stops
                    // bindTagClick from also opening a tag page.
                    itemView.context.startActivity(intent)
                    (itemView.context as PostDetailActivity).finish()
                    return false
                }
            }
        }
        return true
    }

    private fun View.setImageSizeTag(sizeTag: String) {
        // Stores the size string under the image library's load_image_size id, so it travels with
        // the view to the image loading code.
        this.setTag(com.rentetia.imagego.core.R.id.load_image_size, sizeTag)
    }

    fun bindTagClick(view: View, item: PostTagInfoBean?) {
        // A null tag leaves the view without a new click handler, so any handler from an earlier
        // bind stays in place.
        item ?: return
        view.middleClick {
            // shouldOpenTag runs at tap time, so it checks the activity and back stack as they are
            // when the user taps.
            if (shouldOpenTag(item.name)) {
                RouteNavigator.openTagDetail(
                    itemView.context,
                    CommonBundleBean(
                        item.id,
                        item.name,
                        -1
                    ),
                    -1
                )
            }
        }
    }
}
