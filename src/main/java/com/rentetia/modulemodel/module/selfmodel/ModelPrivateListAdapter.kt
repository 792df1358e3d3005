package com.rentetia.modulemodel.module.selfmodel

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.weight.blurview.BlurView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduleaide.settings.privacy.AdultContentType
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.ImageFormatDetector
import unnamed.ImageLoadConfig

/**
 * 模型私有空间列表 adapter
 */
class ModelPrivateListAdapter(list: List<MultiItemEntity>, val mode: Int)
    : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.m_model_item_private, list) {

    /**
     * 是否选择模式
     */
    var selectMode = false

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        item ?: return
        // The cast ignores itemType, while loadVisibleGifs skips types -1 and 1.
        bindModel(helper, item as GroupModelSimpleBean<SimpleUserInfo>)
    }

    /**
     * 滑动到指定位置时，自动加载 gif 图
     */
    fun loadVisibleGifs(
        recyclerView: RecyclerView,
        hashCode: Int,
        firstCompletePosition: Int,
        lastCompletePosition: Int
    ) {
        // One Rect is reused for every row, and getGlobalVisibleRect overwrites it each time.
        val visibleRect = Rect()
        for (i in firstCompletePosition..lastCompletePosition) {
            // This returns rather than continues, so the first index past the data ends the scan:
            // a range of 3..8 over six items checks only 3..5.
            if (data.getOrNull(i) == null) {
                return
            }
            if (data[i].itemType == -1 || data[i].itemType == 1) {
                continue
            }
            val item = data[i] as GroupModelSimpleBean<SimpleUserInfo>
            // A position with no laid-out view holder is skipped silently.
            recyclerView.findViewHolderForLayoutPosition(i)?.itemView?.apply {
                val thumbnailIv: AppCompatImageView? = findViewById(R.id.modelThumbnailIv)
                // The cover must be a GIF and must show more than three fifths of its measured
                // height: for a height of 200px, more than 120px must be visible.
                if (thumbnailIv != null && isThumbnailLoadable(item.getThumbnail())
                    && thumbnailIv.getGlobalVisibleRect(visibleRect)
                    && (visibleRect.bottom - visibleRect.top) > thumbnailIv.measuredHeight * 3f / 5f) {
                    // Entries are grouped under the caller's hashCode, and each one names its
                    // target view by the view's own hashCode.
                    GifLoaderHolder.get().addGifIntoQueue(
                        hashCode,
                        GifImageBean(thumbnailIv.hashCode(), item.getThumbnail(), null, thumbnailIv, null)
                    )
                }
            }
        }
    }

    /**
     * 是否为可加载的缩略图格式
     */
    private fun isThumbnailLoadable(thumbnailPath: String?): Boolean {
        // Only thumbnails that ImageFormatDetector reports as GIF count as loadable.
        return ImageFormatDetector.isGif(thumbnailPath, BaseApplication.appContext)
    }

    private fun bindModel(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>) {
        helper.setText(R.id.modelNameTv, item.name)
        val thumbnailIv = helper.getView<QMUIRadiusImageView2>(R.id.modelThumbnailIv)
        // Both tags are set on the view before display so that ImageLoader can read them from it.
        thumbnailIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.BIG)
        thumbnailIv.setTag(com.rentetia.imagego.core.R.id.load_image_no_gif, "1")
        // 设置封面
        ImageLoader.display(
            item.getThumbnail(),
            thumbnailIv,
            com.rentetia.baselibrary.R.drawable.bg_model_default
        )

        // The mask is worked out again on every bind because rows are recycled.
        updateAdultContentMask(helper, item.maturityRating)


        //是否侵权标识
        helper.getView<View>(R.id.copyCl)?.visibility= if (item.copyright==2) View.VISIBLE else View.GONE
        //模型文件大小
        helper.getView<AppCompatTextView>(R.id.m_model_tv_size).setText(
            FormatUtils.formatFileSizeRounded(item.fileSize)
        )
        val menuIv = helper.getView<AppCompatImageView>(R.id.menuIv)
        // In select mode the menu icon turns into a checkbox whose selected state follows
        // item.isCheck.
        if (selectMode){
            menuIv.setImageResource(com.rentetia.ui.R.drawable.bg_check_box)
            menuIv.isSelected=item.isCheck
        }else{
            menuIv.setImageResource(com.rentetia.baselibrary.R.mipmap.ic_more_2)
        }
        // 设置蒙层
        if(item.copyright==2){
            helper.setGone(R.id.modelTint,false)
        }
        // Taps on these children reach the host through the adapter's child-click callback.
        helper.addOnClickListener(R.id.modelTint)
        helper.addOnClickListener(R.id.menuIv)
        helper.addOnClickListener(R.id.modelItemLayout)
        helper.addOnClickListener(R.id.copyCl)
    }

    /**
     * A row is hidden when its rating is RESTRICTED and the user's setting is anything but IGNORE,
     * which includes null or blank. A RESTRICTED model with no setting is masked, and one with
     * IGNORE is shown.
     */
    fun updateAdultContentMask(helper: BaseViewHolder, maturityRating: String?) {
        val adultContentFl = helper.getView<FrameLayout>(R.id.adultContentFl)

        val privacySettings = LoginConstant.privacySettings
        val modelContentSetting = privacySettings?.modelModeration

        val isModelHidden = maturityRating == MaturityRatingType.RESTRICTED.v &&
                (modelContentSetting.isNullOrBlank() || modelContentSetting != AdultContentType.IGNORE.v)
        if (isModelHidden) {
            adultContentFl.visibility = View.VISIBLE
            // Looking the view up by id stops a rebind from adding a second blur view.
            if (adultContentFl.findViewById<View>(R.id.m_model_adult_content_blur_view) == null) {
                val blurView = BlurView(helper.itemView.context)
                // The blur samples the whole item view and clears each frame with the item's
                // background.
                blurView.setupWith(helper.itemView as ViewGroup)
                    .setBlurRadius(20F)
                    .setFrameClearDrawable(helper.itemView.background)
                blurView.id = R.id.m_model_adult_content_blur_view
                // Index 1 puts the blur right above the layout's first child.
                adultContentFl.addView(blurView, 1)
            }
        } else {
            adultContentFl.visibility = View.GONE
            // Removing the blur keeps a recycled row from carrying an old mask.
            adultContentFl.findViewById<View>(R.id.m_model_adult_content_blur_view)?.apply {
                adultContentFl.removeView(this)
            }
        }
    }

}
