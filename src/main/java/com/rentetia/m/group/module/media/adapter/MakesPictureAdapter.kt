/*
 * Shows one picture per VideoInfoBean as a page. convert resets the row to a loading state: the
 * loading bar is visible and the error view is hidden. It then loads the item's url into makeIv
 * with black as the placeholder colour. The nested callback clears that loading state when the
 * load succeeds or fails.
 */
package com.rentetia.m.group.module.media.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import unnamed.ImageCallback

internal class MakesPictureAdapter(
    data:ArrayList<VideoInfoBean>
) :BaseQuickAdapter<VideoInfoBean, BaseViewHolder>(R.layout.m_group_item_make_picture,data){

    /**
     * Keeps the view holder it was made for, so a finished load updates that page's own views. On
     * error it also shows the error image.
     */
    class ImageLoadCallback(private val holder:BaseViewHolder): ImageCallback{
        override fun onSuccess(drawable: Drawable?) {
            holder.getView<ProgressBar>(R.id.loadingBar).visibility = View.GONE
        }

        override fun onError(msg: String) {
            holder.getView<AppCompatImageView>(R.id.errorView).visibility = View.VISIBLE
            holder.getView<ProgressBar>(R.id.loadingBar).visibility = View.GONE
        }

    }

    override fun convert(
        helper: BaseViewHolder,
        item: VideoInfoBean?
    ) {
        // A null item leaves the page's views as they were.
        item?:return
        val makeIv = helper.getView<AppCompatImageView>(R.id.makeIv)
        helper.getView<ProgressBar>(R.id.loadingBar).visibility = View.VISIBLE
        helper.getView<AppCompatImageView>(R.id.errorView).visibility = View.GONE
        ImageLoader.display(
            item.url,
            makeIv,
            com.rentetia.ui.R.color.black,
            listener = ImageLoadCallback(helper)
        )
    }


}
