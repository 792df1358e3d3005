/*
 * Binds a list row that shows an ad carried inside a PostDetailInfo: its name, its picture and a
 * remove control. bindAd reads listItem.advance and, when it is present, sets the text and
 * registers the row layout for the adapter's child-click handling. It then sends cRemove clicks to
 * the listener's onAdClick with the current adapterPosition and calls bindAdPicture.
 */
package com.rentetia.m.group.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import unnamed.PostItemListener
import unnamed.clickWithTrigger

class LongPostItemAdViewHolder(view: View) : BaseViewHolder(view) {
    fun bindAd(
        mContext: Context, mType: BlogFromType? = BlogFromType.FromHome, listItem: PostDetailInfo,
        mListener: PostItemListener? = null, mKeyword: String? = null, mItemDecoration: RecyclerView.ItemDecoration? = null, isTop: Boolean = false
    ) {
        // Nothing is bound when the item carries no ad.
        val advance = listItem.advance ?: return
        addOnClickListener(R.id.circlePostLayout)
        getView<AppCompatTextView>(R.id.m_group_tv_content)?.text = advance.name
        getView<View>(R.id.cRemove).clickWithTrigger {
            mListener?.onAdClick(adapterPosition, advance)
        }
        bindAdPicture(advance,mListener)
    }

    fun bindAdPicture(
        ad: CircleAdPostInfoBean,
        listener: PostItemListener?,
    ) {
        // An empty URL clears the image, so a recycled holder does not keep the picture of an ad
        // bound earlier.
        if (ad.pictureUrl.isNotEmpty()) {
            val imageView = getView<AppCompatImageView>(R.id.m_group_iv_pic)
            imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_1080,h_606")
            ImageLoader.showBlur(ad.pictureUrl, imageView, com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215)
        } else {
            getView<AppCompatImageView>(R.id.m_group_iv_pic).setImageDrawable(null)
        }
    }
}
