/*
 * Renders posts in a list, each row showing a title, media, a study count and a comment count.
 * convert picks the title text by media type and blanks either count when it is zero. bindMedia
 * then chooses among a video player, an image grid and a single image, based on media type and
 * list size. Image clicks go to the listener stored by setClickListener. Because its value is
 * captured when a row is bound, it must be set before binding for clicks to reach it.
 */
package com.rentetia.m.group.module.classlist.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import com.rentetia.m.group.helper.GridView
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.video.view.CoverVideoView
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.ImageCallback
import unnamed.PostItemListener
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

class ClassListAdapter(list: List<PostDetailInfo>) : BaseQuickAdapter<PostDetailInfo, BaseViewHolder>(R.layout.m_group_item_class, list) {

    private var clickListener: PostItemListener? = null

    val items: List<PostDetailInfo> = list

    override fun convert(helper: BaseViewHolder, item: PostDetailInfo?) {
        if (item == null) return
        // A null post returns before any view is set, so the row keeps whatever it showed before.
        val post = item.post ?: return
        // Media type 4 shows the post title, and every other type shows its content.
        helper.setText(R.id.classItemTitle, if(post.mediaType == 4) post.title else post.content)
        bindMedia(helper, post.mediaType, post.media, clickListener)
        if (post.clickNumber == 0) {
            helper.setText(R.id.classItemNumTv, "")
        } else {
            helper.setText(R.id.classItemNumTv, String.format(mContext.getString(R.string.m_group_class_study), FormatUtils.formatCountNullable(post.clickNumber)))
        }
        // A null count is treated as 0. Only a positive count is shown, through a plural string
        // chosen by the raw count.
        val commentNumInt = item.post?.commentNumber ?: 0
        helper.getView<AppCompatTextView>(R.id.classItemCommentNumTv)?.let {
            it.text = if (commentNumInt > 0) mContext.resources.getQuantityString(com.rentetia.baselibrary.R.plurals.m_comment_num_reviews, commentNumInt, FormatUtils.formatCountNullable(commentNumInt)) else ""
        }
    }

    /**
     * The title is reset to 2 lines on each call, because a recycled row may still be set to 3
     * from an earlier single-image row.
     */
    fun bindMedia(helper: BaseViewHolder, mediaType: Int, mediaList: List<VideoInfoBean>?, listener: PostItemListener?) {
        val mediaLayout = helper.getView<View>(R.id.mediaLayout)
        val imagesGv = helper.getView<GridView>(R.id.imagesGv)
        val mediaVideoLayout = helper.getView<CoverVideoView>(R.id.mediaVideoLayout)
        val titleView = helper.getView<AppCompatTextView>(R.id.classItemTitle)
        val singleIv = helper.getView<AppCompatImageView>(R.id.classItemSingleIv)
        titleView.maxLines = 2
        if (mediaList.isNullOrEmpty()) {
            singleIv.visibility = View.GONE
            imagesGv.visibility = View.GONE
            mediaVideoLayout.visibility = View.GONE
            mediaLayout.visibility = View.GONE
            return
        }
        // Type 1 hides only the single image and the container. Types 2 and 4 use the single image
        // below 3 items and the grid from 3 up. Type 3 plays the first item as video. Any other
        // value changes nothing.
        when (mediaType) {
            1 -> {
                singleIv.visibility = View.GONE
                mediaLayout.visibility = View.GONE
            }
            2, 4 -> {
                mediaVideoLayout.visibility = View.GONE
                if (mediaList.size < 3) {
                    mediaLayout.visibility = View.GONE
                    singleIv.visibility = View.VISIBLE
                    // With one or two images, the single image takes the space, so the title may
                    // use a third line.
                    titleView.maxLines = 3
                    loadSingleImage(singleIv, mediaList, clickListener)
                } else {
                    mediaLayout.visibility = View.VISIBLE
                    imagesGv.visibility = View.VISIBLE
                    singleIv.visibility = View.GONE
                    imagesGv.setList(mediaList)
                }
            }
            3 -> {
                imagesGv.visibility = View.GONE
                singleIv.visibility = View.GONE
                mediaLayout.visibility = View.VISIBLE
                mediaVideoLayout.visibility = View.VISIBLE
                bindVideo(helper, mediaVideoLayout, mediaList[0])
            }
        }
    }

    fun loadSingleImage(singleIv: AppCompatImageView, mediaList: List<VideoInfoBean>, mListener: PostItemListener?) {
        val topMargin = DensityUtils2.dp2px(5f)
        ImageLoader.showRound(
            mediaList[0].url,
            singleIv,
            topMargin,
            RoundType.ALL,
            com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_750x750, 0, object :
                ImageCallback {
                override fun onError(msg: String) {

                }

                // Stores the loaded drawable's intrinsic size on the first media item. A null
                // drawable stores null for both.
                override fun onSuccess(drawable: Drawable?) {
                    mediaList[0].apply {
                        coverWidth = drawable?.intrinsicWidth
                        coverHeight = drawable?.intrinsicHeight
                    }
                }
            }
        )
        // The click passes every url in the list with index 0, even though only the first is
        // displayed.
        val imgList = ArrayList<String>()
        for (i in mediaList) {
            imgList.add(i.url)
        }
        singleIv.clickWithTrigger {
            mListener?.onImageClick(0, imgList)
        }
    }

    fun bindVideo(helper: BaseViewHolder, videoView: CoverVideoView, media: VideoInfoBean) {
        // Without video info, the view keeps its previous size and cover.
        media.video?.let {
            // On a 1080px screen at 3x density, this gives 1008px. A landscape or square video
            // then gets 1008 / 16 * 9 = 567px, and a portrait one gets 1008 / 3 * 4 = 1344px.
            val screenWidth = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(24f)
            // width / height ratio: 3:4 for portrait video, 16:9 otherwise
            val heightRatio = if (it.width < it.height) {
                floatArrayOf(3f, 4f)
            } else {
                floatArrayOf(16f, 9f)
            }
            val calculateHeight = (screenWidth / heightRatio[0] * heightRatio[1]).toInt()
            // Reusing the view's current params keeps any fields other than width and height.
            val params = videoView.layoutParams
            params.width = screenWidth
            params.height = calculateHeight
            videoView.layoutParams = params
            videoView.setCoverData(it.defaultUrl, media.url, helper.adapterPosition)
        }
    }

    internal fun setClickListener(listener: PostItemListener) {
        clickListener = listener
    }

}
