/*
 * Binds PostInfoBean posts into item views. Each item shows its first media image with rounded
 * corners, the author avatar, a "+N" badge for additional media and a video play button that
 * depends on the media type. A tap on an item passes the post id to a callback registered through
 * setListener.
 */
package com.rentetia.m.group.printfile

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean
import unnamed.DensityUtils

class PrintFileMakesItemAdapter(list: MutableList<PostInfoBean>) :
    BaseQuickAdapter<PostInfoBean, BaseViewHolder>(R.layout.m_group_item_print_file_post_layout, list) {

    /**
     * The corner radius is converted once from 8dp to pixels and reused for every item.
     */
    private val cornerRadius = DensityUtils.dp2px(8F)

    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private var mListener: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: PostInfoBean?) {
        // A null item leaves the recycled view unbound.
        item ?: return
        helper.getView<AppCompatImageView>(R.id.pictureIv).apply {
            // The load_image_size tag carries a requested size string that is read along with the
            // image load.
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_360,h_360")
            ImageLoader.showRound(
                item.media?.firstOrNull()?.url,
                this,
                cornerRadius,
                RoundType.ALL,
                com.rentetia.cloudslice.R.mipmap.e_cs_ic_placeholder_184x184,
            )
        }
        helper.getView<AppCompatImageView>(R.id.autherIv)?.apply {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
            ImageLoader.showBorder(
                item.authorUserInfo?.avatarUrl,
                this,
                errorHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default,
            )
        }
        // The badge counts media beyond the first. For example, 4 media gives "+3" and the badge
        // is shown, while 1 media gives 0 and no media gives -1, and both hide it.
        val size = (item.media?.size ?: 0) - 1
        helper.getView<AppCompatTextView>(R.id.pictureNum)?.apply {
            visibility = if (size >= 1) View.VISIBLE else View.GONE
            text = "+$size"
        }
        // Whether the play button is shown depends only on mediaType being 3.
        helper.setGone(R.id.videoPlayBtn, item.mediaType == 3)
        helper.itemView.setOnClickListener {
            // Passes the post id to the listener instead of the whole bean.
            mListener?.invoke(item.id)
        }
    }

    fun setListener(l: (String) -> Unit) {
        mListener = l
    }
}
