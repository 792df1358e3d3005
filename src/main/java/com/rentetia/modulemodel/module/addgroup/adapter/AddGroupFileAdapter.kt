/*
 * Binds rows of ModelFileInfoBean in a draggable list and picks each row's look from the
 * SupportFileType that FileDownloadUtils.matchFileType reports for the extension. Model rows show
 * a cover, a progress bar, a render-error state or a texture-map count checked against the local
 * file system. Tapping the texture area opens a bottom dialog listing those maps.
 * showTextureDialog stores the item in selectedFile and the dialog in dialogHolder;
 * refreshTextureDialog reuses both to rebind the open dialog, so it does nothing until a dialog
 * has been shown. Upload taps inside the dialog pass the texture path to uploadClickListener.
 */
package com.rentetia.modulemodel.module.addgroup.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.DownloadNameHelper
import unnamed.FileDownloadUtils
import unnamed.FormatUtils
import unnamed.clickWithTrigger
import java.io.File

open class AddGroupFileAdapter<T : BaseViewHolder>(
    val activity: FragmentActivity,
    list: List<ModelFileInfoBean>,
    layoutResId: Int
) :
    BaseItemDraggableAdapter<ModelFileInfoBean, T>(layoutResId, list) {
    /**
     * The last dialog built by showTextureDialog, kept so refreshTextureDialog can rebind it while
     * it is still showing.
     */
    private var dialogHolder: DialogHelper.DialogWrapper? = null

    /**
     * Trimmed length above which a model file's name is shortened with truncateWeighted during
     * binding.
     */
    var maxNameLength = 30

    /**
     * Receives the path of a texture whose upload button was tapped in the dialog; when it is null
     * the tap does nothing.
     */
    var uploadClickListener: ((String) -> Unit)? = null

    private var moveListener: (() -> Unit)? = null

    //当前添加材质图的model
    var selectedFile: ModelFileInfoBean? = null
        private set

    /**
     * Row views are recycled, so each bind first hides the texture area, the missing text and the
     * progress bar, then turns on only what the item's type and status need.
     */
    override fun convert(helper: T, item: ModelFileInfoBean?) {
        item ?: return

        //可以点击的材质
        val textureItem = R.id.textureInfoLayout
        val modelName = helper.getView<TextView>(R.id.modelFileNameTv)
        val modelIcon = helper.getView<AppCompatImageView>(R.id.modelFileIcon)
        modelName.text = item.name

        val modelSize = helper.getView<TextView>(R.id.modelFileSizeTv)
        val modelType = helper.getView<AppCompatImageView>(R.id.m_model_iv_type)
        val size = FormatUtils.formatFileSize(item.size)
        val group = helper.getView<View>(textureItem)
        group.visibility = View.GONE
        modelSize.text = size
        helper.addOnClickListener(R.id.modelFileMenuIv)
        helper.addOnClickListener(R.id.modelFileIcon)
        helper.setGone(R.id.m_model_tv_miss, false)
        helper.setGone(R.id.m_model_progressbar, false)

        // matchFileType returns a pair, and only its first element chooses the branch below.
        val fileType = FileDownloadUtils.matchFileType(item.extension).first
        when {
            fileType == SupportFileType.MODEL -> {
                modelType.visibility = View.GONE

                //model图片的容器背景
                modelIcon.setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default_270x270)

                //默认封面
                val defaultCover = com.rentetia.baselibrary.R.drawable.m_cs_print_cover_default
                //model图片
                modelIcon.setImageResource(defaultCover)

                // The shortened name is written back into the item, so later reads of item.name
                // see it. The TextView is set again from the shortened name during this bind.
                if (item.name.trim().length > maxNameLength) {
                    item.name =
                        FormatUtils.truncateWeighted(item.name.trim(), maxNameLength, 1)
                }
                modelName.text = item.name

                if (item.localCoverPath.isNotBlank()) {
                    // The placeholder shows until the local cover loads; the memory cache is
                    // skipped while the disk cache keeps both source and decoded data.
                    Glide
                        .with(modelIcon)
                        .load(item.localCoverPath)
                        .placeholder(defaultCover)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(modelIcon)
                } else {
                    // Clearing cancels any load still pending on this recycled view before the
                    // default cover is set.
                    Glide.with(modelIcon).clear(modelIcon)
                    modelIcon.setImageResource(defaultCover)
                }

                // The progress bar shows only while the status is State.START and
                // DownloadNameHelper finds no type for the extension.
                if (item.status == State.START.ordinal && DownloadNameHelper.findFileTypeByExtension(item.extension) == null) {
                    helper.setGone(R.id.m_model_progressbar, true)
                } else {
                    helper.setGone(R.id.m_model_progressbar, false)
                }
                // A render error shows the texture area with the missing text but without upload
                // or count, gives the area an empty click action, and ends the bind.
                if (item.status == State.RENDER_ERROR.ordinal) {
                    group.visibility = View.VISIBLE
                    helper.setGone(R.id.m_model_tv_miss, true)
                    helper.setGone(R.id.textUpload, false)
                    helper.setGone(R.id.textureCountTv, false)
                    group.clickWithTrigger { }
                    return
                }

                // With no texture paths the texture area stays hidden from the reset at the start
                // of the bind.
                if (item.fileList.isNullOrEmpty()) return

                group.clickWithTrigger {
                    showTextureDialog(item)
                }
                group.visibility = View.VISIBLE
                helper.setGone(R.id.textureCountTv, true)

                //校验材质贴图是否存在
                val hasVein = item.fileList?.map {
                    // Counts the texture paths whose file exists; with 5 paths and 3 files
                    // present, hasVein is 3.
                    Pair(it, File(it).exists())
                }?.filter { it.second }?.size ?: 0

                // 缺少贴图数量
                if (hasVein == item.fileList?.size) {
                    // All textures are present, so the count text gets a trailing ">" and the
                    // upload button stays hidden.
                    val size = item.fileList?.size ?: 0
                    helper.setText(R.id.textureCountTv, activity.getString(R.string.m_model_texture_maps, size) + ">")
                    helper.setGone(R.id.textUpload, false)
                } else if (hasVein < (item.fileList?.size ?: 0)) {
                    // Some textures are missing, so upload shows and the text gives the missing
                    // number, 5 - 3 = 2 in the example above.
                    helper.setGone(R.id.textUpload, true)
                    helper.setText(
                        R.id.textureCountTv,
                        activity.getString(R.string.m_model_texture_maps_missing, (item.fileList?.size ?: 0) - hasVein)
                    )
                }
                LogUtils.e("hasVein+++++" + hasVein)
            }
            fileType == SupportFileType.OTHER -> {
                modelType.visibility = View.VISIBLE
                // The icon is looked up by the name "icon_" plus the extension among the app
                // package's mipmaps; getIdentifier returns 0 when no such resource exists.
                modelType.setImageResource(activity.resources.getIdentifier("icon_${item.extension}", "mipmap", activity.application.packageName))
                modelIcon.setImageDrawable(null)
                modelIcon.setBackgroundResource(R.drawable.m_model_bg_texture)
            }
            fileType == SupportFileType.NO -> {
                modelType.visibility = View.VISIBLE
                modelType.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_other_file_type)
                modelIcon.setImageDrawable(null)
                modelIcon.setBackgroundResource(R.drawable.m_model_bg_texture)
            }
            else -> {
                // For any other type only visibility is set, and neither image is changed.
                modelType.visibility = View.VISIBLE
                modelIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the dialog with a new TextureAdapter for the item's paths and sets the title and hint
     * from the same exists count that convert uses. With a null or empty list the title and hint
     * keep their layout values. Runs when the dialog is shown and on each refresh.
     */
    fun bindTextureDialog(holder: DialogHelper.DialogWrapper, item: ModelFileInfoBean) {
        val tvTitle = holder.findView<TextView>(R.id.m_model_tv_title)
        val tvHint = holder.findView<AppCompatTextView>(R.id.m_model_tv_hint)
        val recyclerView = holder.findView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = TextureAdapter()
        adapter.setNewData(item.fileList)
        recyclerView.adapter = adapter
        if (!item.fileList.isNullOrEmpty()) {
            //贴图数量
            val hasVein = item.fileList?.map {
                Pair(it, File(it).exists())
            }?.filter { it.second }?.size ?: 0
            if (hasVein == item.fileList?.size) {
                val size = item.fileList?.size ?: 0
                tvTitle.text = activity.getString(R.string.m_model_texture_maps, size)
                tvHint.visibility = View.GONE
            } else if (hasVein < (item.fileList?.size ?: 0)) {
                // The hint gives the found and missing counts, for example 3 and 2 for 5 paths
                // with 3 present.
                tvTitle.text = activity.getString(R.string.m_model_texture_map_missing)
                tvHint.visibility = View.VISIBLE
                tvHint.text =
                    activity.getString(R.string.m_model_textures_parsed, hasVein, (item.fileList?.size ?: 0) - hasVein)
            }
        }
    }

    fun showTextureDialog(item: ModelFileInfoBean) {
        // Stored before the dialog is built so refreshTextureDialog knows which item to rebind.
        selectedFile = item

        // A full-width dialog of content height, anchored at the bottom over a half-dimmed
        // background.
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_model_dialog_texture)
            .setWidthPercent(1F)
            .setHeight(RecyclerView.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5F)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialogHolder = dialog

        //点击关闭btn
        dialog.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            dialog.dismiss()
        }

        bindTextureDialog(dialog, item)

        dialog.show()
    }

    /**
     * 刷新弹窗控件
     */
    fun refreshTextureDialog() {
        // Returns quietly when no dialog was ever shown, when it is no longer showing, or when
        // selectedFile is null.
        dialogHolder ?: return
        if (dialogHolder?.getDialog()?.isShowing != true) return

        bindTextureDialog(dialogHolder ?: return, selectedFile ?: return)
    }

    /**
     * 贴图信息
     */
    inner class TextureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_model_item_dialog_texture) {
        /**
         * Shows a rounded thumbnail and the file name for each path. The upload button shows only
         * when the file is missing. The listener is read at tap time, so it may be set after
         * binding.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            val ivPic = helper.getView<AppCompatImageView>(R.id.m_model_iv_pic)
            ivPic.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
            ImageLoader.showRound(
                item,
                ivPic,
                DensityUtils.dp(4f),
                RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_model_default
            )
            val file = File(item)
            helper.setText(R.id.m_model_tv_name, file.name)
            if (file.exists()) {
                helper.setGone(R.id.m_model_tv_upload, false)
            } else {
                helper.setGone(R.id.m_model_tv_upload, true)
            }
            helper.getView<View>(R.id.m_model_tv_upload).clickWithTrigger {
                uploadClickListener?.invoke(item)
            }
        }
    }
}
