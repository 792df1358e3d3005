/*
 * Shows an already loaded ad view inside the holder's ad_content_layout and then reports the show
 * through the optional AdConfig.
 */
package com.rentetia.ad.export.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.ad.export.R

import unnamed.AdConfig
import unnamed.AdLoadable

class AdSdkViewHolder(view: View): BaseViewHolder(view) {
    fun showAdItem(item: AdLoadable<View>, l: AdConfig?) {
        val contentLayout = getView<FrameLayout>(R.id.ad_content_layout)
        if (contentLayout.childCount > 0) {
            // If the view is already shown, nothing happens and onAdShow is not reported again.
            if (contentLayout.getChildAt(0) == item.view) {
                return
            }
        }
        if (contentLayout.childCount > 0) {
            contentLayout.removeAllViews()
        }
        // A view can have only one parent, so it must leave its old container before addView.
        if (item.view.parent != null) {
            (item.view.parent as ViewGroup).removeView(item.view)
        }
        contentLayout.addView(item.view)
        l?.onAdShow(item.info)
    }
}
