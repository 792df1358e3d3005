/*
 * Binds one long-post list row from a PostDetailInfo. bindPost fills in the title with its badges,
 * the author, time, view count and like state, and hooks up the click handlers. It then calls
 * bindCoverImage and bindTagViews, in that order. Menu and like clicks pass the adapter position
 * and the post to the optional PostItemListener. Tag clicks go through bindTagClick, which checks
 * shouldNavigateToTag before opening a tag detail screen. Holders are reused, so most views get
 * their visibility set on every branch and do not keep state from the previous post.
 */
package com.rentetia.m.group.adapter

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import unnamed.DensityUtils2
import unnamed.GroupRouter
import unnamed.IconSpan
import unnamed.PostItemListener
import unnamed.RouteNavigator
import unnamed.FormatUtils
import unnamed.TimeFormatUtils
import unnamed.triggerClick

/**
 * Holds no state of its own; every value comes from the bind arguments and from views looked up by
 * id.
 */
class LongPostItemViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * mType matters only for the pinned badge, which is skipped for search results. mKeyword
     * matters only in deciding whether the title goes through highlighting; the keyword itself is
     * not passed to the formatter.
     */
    fun bindPost(
        mContext: Context,
        mType: BlogFromType = BlogFromType.FromHome,
        listItem: PostDetailInfo,
        mListener: PostItemListener? = null,
        mKeyword: String? = null,
        mItemDecoration: RecyclerView.ItemDecoration? = null,
        isTop: Boolean = false
    ) {
        // When listItem has no post, the method returns before any view is touched.
        val item = listItem.post ?: return
        addOnClickListener(R.id.circlePostLayout)
        this.getView<AppCompatTextView>(R.id.m_group_tv_content)?.let { tv ->
            //添加文字变红提示
            val textContentSb: CharSequence = if (mKeyword.isNullOrEmpty()) {
                item.title
            } else {
                FormatUtils.highlightKeywords(item.title)
            }

            // The badges come before the title. If isTop (outside search) and isRefine are both
            // true, the text reads: pinned label, space, "Featured", space, title. Each badge
            // label is covered by an IconSpan.
            val sb = SpannableStringBuilder()
            if (item.isTop && mType != BlogFromType.FromSearch) {
                val iconSpan = IconSpan(tv.context, "", com.rentetia.baselibrary.R.mipmap.icon_new_top)
                var start = sb.length
                sb.append(tv.context.resources.getString(com.rentetia.baselibrary.R.string.text_top))
                // The span runs from start to the new length, so it covers only the label just
                // appended. The space is appended after setSpan, so with the exclusive end it
                // stays outside the icon.
                sb.setSpan(iconSpan, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.append(" ")
            }

            if (item.isRefine) {
                val iconSpan = IconSpan(tv.context, "", R.mipmap.m_group_ic_featured)
                var start = sb.length
                sb.append("Featured")
                sb.setSpan(iconSpan, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.append(" ")
            }
            sb.append(textContentSb)
            // SpannedString takes an immutable copy of the builder's text and spans before
            // assignment.
            val spanned = SpannedString(sb)
            tv.text = spanned
        }

        this.getView<AppCompatTextView>(R.id.authorNameTv)?.let { tv ->
            tv.text = item.authorUserInfo?.nickName
            tv.setTextColor(
                ContextCompat.getColor(
                    tv.context,
                    if (item.authorUserInfo?.isOfficialIdentity() == true) {
                        // Official authors get the primary color here and also the ivOfficialUser
                        // badge below; everyone else gets the normal text color.
                        com.rentetia.ui.R.color.colorPrimary
                    } else {
                        com.rentetia.ui.R.color.textNormalColor
                    }
                )
            )
        }

        this.getView<AppCompatImageView>(R.id.ivOfficialUser)?.let { v ->
            v.visibility = when (item.authorUserInfo?.isOfficialIdentity() == true) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        this.getView<AppCompatTextView>(R.id.cPostSendTimeTv)?.let { tv ->
            item.createTime.toLongOrNull().let { time ->
                tv.visibility = if (time == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // The text changes only when parsing succeeded; otherwise the view is hidden and
                // keeps its old text.
                time?.let {
                    tv.text = TimeFormatUtils.formatTime(tv.context, it)
                }
            }
        }

        this.getView<AppCompatTextView>(R.id.pvNumTv)?.let { tv ->
            if(item.pv <= 0){
                tv.visibility = View.GONE
            } else{
                tv.visibility = View.VISIBLE
                tv.text = FormatUtils.formatCountNullable(item.pv)
            }
        }

        this.getView<View>(R.id.cPostMenuIv)?.let { iv ->
            iv.triggerClick {
                // adapterPosition is read inside the lambda, so the listener gets the position at
                // click time, not at bind time.
                mListener?.onPostClick(adapterPosition, item, listItem.modelGroup)
            }
        }

        this.getView<AppCompatTextView>(R.id.likeNumTv)?.let { tv ->
            tv.text = if (item.likeNumber > 0) FormatUtils.formatCountNullable(item.likeNumber) else ""
            tv.setTextColor(
                if (item.isLike) {
                    ContextCompat.getColor(mContext, com.rentetia.ui.R.color.c_FF3764)
                } else {
                    ContextCompat.getColor(mContext, com.rentetia.ui.R.color.c666666)
                }
            )
        }

        this.getView<SVGLikeView>(R.id.likeView)?.setLikeState(item.isLike)

        this.getView<View>(R.id.likeLayer)?.let { layer ->
            layer.triggerClick {
                mListener?.onLikeClick(adapterPosition, item)
            }
        }

        // The cover image is bound first, then the tags; both overwrite whatever a previous post
        // left in the reused views.
        bindCoverImage(item, mListener)
        bindTagViews(item)
    }


    //绑定封面图
    fun bindCoverImage(
        postInfoBean: PostInfoBean,
        listener: PostItemListener?,
    ) {
        val media = postInfoBean.media
        // With no media the image view is cleared.
        if (media.isNullOrEmpty()) {
            getView<AppCompatImageView>(R.id.m_group_iv_pic).setImageDrawable(null)
            return
        }

        // Only the first media entry is used. Its url is preferred, with the video's defaultUrl as
        // a fallback. If both are null, the loader gets null together with the placeholder.
        val videoInfoBean = media.firstOrNull()
        val imageUrl = videoInfoBean?.url ?: videoInfoBean?.video?.defaultUrl
        val imageView: AppCompatImageView = getView(R.id.m_group_iv_pic)
        // The size string is stored on the view under the loader's size key before display is
        // called.
        imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_1080,h_810")
        ImageLoader.display(
            imageUrl,
            imageView,
            com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
        )
    }


    // 绑定帖子关联标签
    private fun bindTagViews(post: PostInfoBean) {
        val tagScrollView: HorizontalScrollView = getView(R.id.m_group_ll_tag)
        val tagTextView1: TextView = getView(R.id.m_group_tv_tag_1)
        val tagTextView2: TextView = getView(R.id.m_group_tv_tag_2)
        val tagTextView3: TextView = getView(R.id.m_group_tv_tag_3)
        val tagTextView4: TextView = getView(R.id.m_group_tv_tag_4)

        // The widget tag needs both its id and its name non-empty, and it takes priority. A post
        // that has both a widget and a group yields 1, so only the widget tag is shown.
        val mainTagAndGroupTag = if (post.widgetId.isNotEmpty() && post.widgetName.isNotEmpty()) {
            1
        } else if (post.groupId.isNotEmpty() && post.groupName.isNotEmpty()) {
            2
        } else {
            0
        }

        // The group tag is skipped inside CircleIndexActivity. There a value of 2 falls into the
        // else branch, fails the check for 1, hides the first tag view and sets isMainTag to
        // false.
        val isMainTag = if (mainTagAndGroupTag == 2 && itemView.context !is CircleIndexActivity) {// 圈子标签
            tagTextView1.visibility = View.VISIBLE
            tagTextView1.text = post.groupName
            tagTextView1.compoundDrawablePadding = DensityUtils2.dp2px(5f)
            tagTextView1.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.m_group_circle_list_icon,
                    0,
                    0,
                    0
                )
                tagTextView1.triggerClick {
                    GroupRouter.openGroupIndex(itemView.context, post.groupId)
                }
                true
        } else {
            if (mainTagAndGroupTag == 1) {// 主题标签
                tagTextView1.visibility = View.VISIBLE
                tagTextView1.text = post.widgetName
                // Padding and drawables are cleared because the same TextView may still carry the
                // group icon from an earlier bind.
                tagTextView1.compoundDrawablePadding = 0
                tagTextView1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                // The widget is wrapped as a tag bean, so its click follows the same navigation
                // check as the tip tags.
                val bean = PostTagInfoBean(post.widgetName, post.widgetId, "", "", 0, "", true)
                bindTagClick(tagTextView1, bean)// 绑定
                true
            } else {
                tagTextView1.visibility = View.GONE
                false
            }
        }

        // tips标签
        when (post.tags?.size ?: 0) {
            0 -> {
                tagScrollView.visibility = if (isMainTag) View.VISIBLE else View.GONE
                tagTextView2.visibility = View.GONE
                tagTextView3.visibility = View.GONE
                tagTextView4.visibility = View.GONE
            }

            1 -> {
                tagScrollView.visibility = View.VISIBLE
                tagTextView2.visibility = View.VISIBLE
                tagTextView3.visibility = View.GONE
                tagTextView4.visibility = View.GONE
                tagTextView2.text = post.tags?.get(0)?.name
                bindTagClick(tagTextView2, post.tags?.get(0))
            }

            2 -> {
                tagScrollView.visibility = View.VISIBLE
                tagTextView2.visibility = View.VISIBLE
                tagTextView3.visibility = View.VISIBLE
                tagTextView4.visibility = View.GONE
                tagTextView2.text = post.tags?.get(0)?.name
                tagTextView3.text = post.tags?.get(1)?.name
                bindTagClick(tagTextView2, post.tags?.get(0))
                bindTagClick(tagTextView3, post.tags?.get(1))
            }

            else -> {
                tagScrollView.visibility = View.VISIBLE
                tagTextView2.visibility = View.VISIBLE
                tagTextView3.visibility = View.VISIBLE
                tagTextView4.visibility = View.VISIBLE
                tagTextView2.text = post.tags?.get(0)?.name
                tagTextView3.text = post.tags?.get(1)?.name
                tagTextView4.text = post.tags?.get(2)?.name
                bindTagClick(tagTextView2, post.tags?.get(0))
                bindTagClick(tagTextView3, post.tags?.get(1))
                bindTagClick(tagTextView4, post.tags?.get(2))
            }
        }
    }


    //是否需要进入标签详情页
    private fun shouldNavigateToTag(tagName: String?): Boolean =
        if (itemView.context is TagDetailActivity) {
            // Tapping the tag whose detail page is already the current screen does nothing.
            if ((itemView.context as TagDetailActivity).getLabelName() == tagName) {
                //重复标签不进入标签详情页
                false
            } else {
                true
            }
        } else {
            //如果是从帖子详情页面传递过来，如果返回栈上有相同的标签页面，返回标签页面
            if (itemView.context is PostDetailActivity && Utils.getActivityList().size >= 2) {
                val temp = Utils.getActivityList()[1]
                if (temp is TagDetailActivity) {
                    if (temp.getLabelName() == tagName) {
                        val intent = Intent(itemView.context, temp.javaClass)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        itemView.context.startActivity(intent)
                        (itemView.context as PostDetailActivity).finish()
                        false
                    } else {
                        true
                    }
                } else {
                    true
                }
            } else {
                true
            }
        }

    // 标签绑定点击
    fun bindTagClick(view: View, item: PostTagInfoBean?) {
        // Without a bean, no listener is attached.
        item ?: return
        view.triggerClick {
            // The check runs at click time, so it sees the activities that exist when the tap
            // happens.
            if (shouldNavigateToTag(item.name)) {
                // The tag's id and name are passed in the bundle to the tag detail route.
                RouteNavigator.startTagDetail(
                    itemView.context,
                    CommonBundleBean(item.id, item.name, -1),
                    -1
                )
            }
        }
    }

}
