/*
 * Displays a sectioned list of downloaded files for building a group: a titled section of model
 * files, an optional footer, then a titled section of other files. Each file row is styled by
 * where it sits in the list. setModelLists flattens two bean lists into that row sequence, and
 * getDefItemViewType works out each bean's row type from its extension, which picks the convert
 * method that binds it. Drag moves go through onPositionMoved, which reports the pair to the move
 * callback and reorders data in place. Tapping a model's texture summary opens a bottom dialog of
 * texture paths; currentItem and dialogHolder keep it so refreshTextureDialog can rebind it later,
 * and its upload buttons call the listener set by setUploadClickListener.
 */
package com.rentetia.modulemodel.module.addgroup.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import java.io.File
import java.util.Collections
import unnamed.DialogHelper
import unnamed.DownloadNameHelper
import unnamed.FileDownloadUtils
import unnamed.FormatUtils
import unnamed.ItemAddModelFooterBinding
import unnamed.ItemAddModelTitleBinding
import unnamed.PositionListener
import unnamed.clickWithTrigger
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.dp

class UploadModelV3Adapter(val activity: FragmentActivity, list: List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, DataBindBaseViewHolder>(list), PositionListener {

    /**
     * Bean whose textures the dialog last showed; set by showTextureDialog and read by
     * refreshTextureDialog and getCurrentItem.
     */
    private var currentItem: ModelFileInfoBean? = null
    /**
     * Character budget for displayed names; convertModelFile and convertOtherFile write truncated
     * names back onto the bean, so the shortened name stays on the data.
     */
    var maxNameLength = 30
    /**
     * Data index of the other-files title row, or -1 when nothing was listed; e.g. two models give
     * title, two beans and footer at indices 0 to 3, so this becomes 4.
     */
    var otherSectionIndex = 0
    /**
     * Receives the dragged bean, the bean at the drop position and the origin row type, before
     * data is reordered.
     */
    private var moveCallback: ((ModelFileInfoBean, ModelFileInfoBean, Int) -> Unit)? = null
    var dialogHolder: DialogHelper.DialogWrapper? = null
    init {
        addItemType(TYPE_MODEL, R.layout.m_model_item_add_group_upload)
        addItemType(TYPE_TITLE, R.layout.m_model_item_add_model_title)
        addItemType(TYPE_FOOTER, R.layout.m_model_item_add_model_footer)
        // Other files reuse the model row layout; convertOtherFile hides the texture views and
        // shows a type icon instead.
        addItemType(TYPE_OTHER_FILE, R.layout.m_model_item_add_group_upload)
        addItemType(TYPE_OTHER_TITLE, R.layout.m_model_item_add_model_title)
        // -1 marks that no other-files section exists until setModelLists builds one.
        otherSectionIndex = -1
    }

    private fun showTextureDialog(item: ModelFileInfoBean) {
        // Remembered so refreshTextureDialog can rebind the same bean after its texture files
        // change.
        this.currentItem = item
        val dialogWrapper = DialogHelper.builderFactory.create(this.activity)
            .setLayoutRes(R.layout.m_model_dialog_texture)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        // Only the latest dialog is kept; refreshTextureDialog checks whether it is still showing.
        this.dialogHolder = dialogWrapper
        dialogWrapper.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            dialogWrapper.dismiss()
        }
        bindTextureDialog(dialogWrapper, item)
        dialogWrapper.show()
    }

    private fun bindTextureDialog(holder: DialogHelper.DialogWrapper, item: ModelFileInfoBean) {
        val tvTitle = holder.findView<AppCompatTextView>(R.id.m_model_tv_title)
        val tvHint = holder.findView<AppCompatTextView>(R.id.m_model_tv_hint)
        val recyclerView = holder.findView<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(this.activity))
        TextureAdapter().apply {
            setNewData(item.fileList)
            recyclerView.adapter = this
        }
        // With a null or empty file list, the title and hint keep whatever the layout defines.
        if (!item.fileList.isNullOrEmpty()) {
            // Counts texture paths present on disk; e.g. 3 paths with 2 present give the missing
            // title and a hint built from 2 parsed and 1 missing.
            var hasVein = 0
            item.fileList?.forEach {
                if (File(it).exists()) {
                    hasVein++
                }
            }
            // hasVein can never exceed the list size, so the else branch covers every case with at
            // least one file missing.
            if (hasVein == item.fileList?.size) {
                tvTitle.text = this.activity.getString(R.string.m_model_texture_maps, item.fileList?.size ?: 0)
                tvHint.visibility = View.GONE
            } else if (hasVein < item.fileList?.size ?: 0) {
                tvTitle.text = this.activity.getString(R.string.m_model_texture_map_missing)
                tvHint.visibility = View.VISIBLE
                tvHint.text = this.activity.getString(R.string.m_model_textures_parsed, hasVein,
                    (item.fileList?.size ?: 0) - hasVein)
            }
        }
    }

    fun setMoveCallback(callback: ((ModelFileInfoBean, ModelFileInfoBean, Int) -> Unit)?) {
        moveCallback = callback
    }

    /**
     * The footer is added when there are no models or more than one, but not for exactly one
     * model; if both lists are empty the list is cleared with no title rows.
     */
    fun setModelLists(modelList: ArrayList<ModelFileInfoBean>, otherList: ArrayList<ModelFileInfoBean>) {
        val list = ArrayList<MultiItemEntity>()
        if (modelList.isEmpty() && otherList.isEmpty()) {
            otherSectionIndex = -1
        } else {
            // The title carries the section count as its id, which convertTitle shows in
            // parentheses.
            list.add(CommonAdapterItem(modelList.size, itemViewType = TYPE_TITLE))
            if (modelList.isNotEmpty()) {
                list.addAll(modelList)
                if (modelList.size > 1) {
                    list.add(CommonAdapterItem(itemViewType = TYPE_FOOTER))
                }
            } else {
                list.add(CommonAdapterItem(itemViewType = TYPE_FOOTER))
            }
            // Read before the other title is added, so it equals that title's data index.
            otherSectionIndex = list.size
            list.add(CommonAdapterItem(otherList.size, itemViewType = TYPE_OTHER_TITLE))
            list.addAll(otherList)
        }
        setNewData(list)
    }

    override fun onPositionMoved(origin: Int, target: Int) {
        // Drops onto header rows are ignored.
        if (target < this.headerLayoutCount) {
            return
        }
        // Moves between different row types are rejected, so models only reorder among models and
        // other files among other files.
        if (getItemViewType(origin) != getItemViewType(target)) {
            return
        }
        // The callback fires only when both positions hold beans, and before the swaps, so it sees
        // the order before the move.
        if (origin in this.data.indices && target in this.data.indices) {
            val sourceData = this.data[origin]
            val targetData = this.data[target]
            if (sourceData is ModelFileInfoBean && targetData is ModelFileInfoBean) {
                moveCallback?.invoke(sourceData, targetData, getItemViewType(origin))
            }
        }
        LogUtils.e("UploadModelV3Adapter move(origin:$origin target:$target)")
        // Bubbles the dragged item one step at a time; e.g. origin 2 to target 4 with no header
        // swaps 2 with 3, then 3 with 4, so the item lands at 4 and the old 3 and 4 shift to 2 and
        // 3.
        if (origin < target) {
            for (i in origin until target) {
                Collections.swap(data, i - headerLayoutCount, i - headerLayoutCount + 1)
            }
        }
        // Same bubbling downward; e.g. origin 4 to target 2 swaps 4 with 3, then 3 with 2.
        if (origin > target) {
            for (i in origin downTo target + 1) {
                Collections.swap(data, i - headerLayoutCount, i - headerLayoutCount - 1)
            }
        }
        // notifyItemMoved only moves views, so the bg payload rebinds both rows whose neighbours
        // changed: convertPayloads rebinds texture state for models and margins and background for
        // other files.
        notifyItemMoved(origin, target)
        notifyItemChanged(origin, "bg")
        notifyItemChanged(target, "bg")
    }

    override fun getDefItemViewType(position: Int): Int {
        // Positions past the end of data return -255, a value matching no registered type.
        return if (data.size > position) {
            (data[position] as? ModelFileInfoBean)?.run {
                if (FileDownloadUtils.matchFileType(this.extension).first == SupportFileType.MODEL) {
                    TYPE_MODEL
                } else {
                    TYPE_OTHER_FILE
                }
            } ?: data[position].itemType
        } else {
            -255
        }
    }

    /**
     * A failed cast hands null to the convert method; the file converters then bind nothing.
     */
    override fun convert(holder: DataBindBaseViewHolder, item: MultiItemEntity?) {
        item?.apply {
            when (holder.itemViewType) {
                TYPE_MODEL -> convertModelFile(holder, item as? ModelFileInfoBean)
                TYPE_TITLE -> convertTitle(holder, item as? CommonAdapterItem)
                TYPE_FOOTER -> convertFooter(holder)
                TYPE_OTHER_FILE -> convertOtherFile(holder, item as? ModelFileInfoBean)
                TYPE_OTHER_TITLE -> convertOtherTitle(holder, item as? CommonAdapterItem)
            }
        }
    }

    /**
     * Styles file rows as the body of a card: 12dp side margins, a 50dp bottom margin on the final
     * row, and a bottom-rounded background when no row follows or the next row is the other-files
     * title, otherwise a flat fill that joins the next row.
     */
    fun BaseViewHolder.setItemMargins() {
        val layoutParams = this.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.leftMargin = 12f.dp
            layoutParams.rightMargin = layoutParams.leftMargin
            layoutParams.bottomMargin = if (this.adapterPosition == this@UploadModelV3Adapter.data.size - 1) {
                50f.dp
            } else {
                0
            }
        }

        val nextItem = getNextItem(this.adapterPosition)
        if (nextItem == null || nextItem.itemType == TYPE_OTHER_TITLE) {
            this.itemView.setBackgroundResource(R.drawable.m_model_bg_white_bottom_radius_8)
        } else {
            this.itemView.setBackgroundResource(com.rentetia.ui.R.color.dn_white_1C1E22)
        }
    }

    fun convertModelFile(helper: BaseViewHolder?, item: ModelFileInfoBean?) {
        if (item == null) {
            return
        }
        helper?.apply {
            // The holder is kept out of recycling.
            this.setIsRecyclable(false)
            setItemMargins()
            val imgView = this.getView<AppCompatImageView?>(R.id.modelFileIcon)
            imgView?.apply {
                setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default_270x270)
                setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_print_cover_default)
            }
            // Truncation writes back to item.name, so later binds see the already shortened name.
            if (item.name.trim().length > maxNameLength) {
                item.name = FormatUtils.truncateWeighted(item.name.trim(), maxNameLength, 1)
            }
            this.setText(R.id.modelFileNameTv, item.getShowName())
            this.setText(R.id.modelFileSizeTv, FormatUtils.formatFileSize(item.size))
            // Optional views are reset hidden first; bindTextureInfo then shows the ones the
            // bean's state calls for.
            this.setGone(R.id.m_model_iv_type, false)
            this.setGone(R.id.textureInfoLayout, false)
            this.setGone(R.id.m_model_tv_miss, false)
            this.setGone(R.id.m_model_progressbar, false)
            bindTextureInfo(this, item)
            this.addOnClickListener(R.id.modelFileMenuIv, R.id.modelFileIcon)
        }
    }

    fun convertFooter(holder: DataBindBaseViewHolder?) {
        holder?.apply viewHolder@{
            (this.binding?.root?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.leftMargin = 12f.dp
                this.rightMargin = this.leftMargin
            }
            (this.binding as? ItemAddModelFooterBinding)?.apply {
                // prevItemIsModel is true only when a model row sits directly above the footer,
                // and false at position 0.
                this.prevItemIsModel = this@viewHolder.adapterPosition > 0 && getItemViewType(this@viewHolder.adapterPosition - 1) == TYPE_MODEL
            }
            (this.binding as? ItemAddModelFooterBinding)?.executePendingBindings()
        }
    }

    fun bindTextureInfo(helper: BaseViewHolder, item: ModelFileInfoBean) {
        val modelFileIcon = helper.getView<AppCompatImageView>(R.id.modelFileIcon)
        val textureInfoLayout = helper.getView<View>(R.id.textureInfoLayout)
        // Memory and disk caching are skipped so a cover rewritten at the same local path is
        // loaded again rather than served from cache.
        Glide.with(modelFileIcon)
            .load(item.localCoverPath)
            .placeholder(com.rentetia.baselibrary.R.drawable.m_cs_print_cover_default)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(modelFileIcon)
        // The progress bar shows only while status is START and the extension matches no type
        // known to DownloadNameHelper.
        if (item.status == State.START.ordinal && DownloadNameHelper.findFileTypeByExtension(item.extension) == null) {
            helper.setGone(R.id.m_model_progressbar, true)
        } else {
            helper.setGone(R.id.m_model_progressbar, false)
        }
        // A render error shows the miss label instead of the count and upload views, and the empty
        // click handler replaces any dialog-opening handler set on this view earlier.
        if (item.status == State.RENDER_ERROR.ordinal) {
            textureInfoLayout.visibility = View.VISIBLE
            helper.setGone(R.id.m_model_tv_miss, true)
            helper.setGone(R.id.textUpload, false)
            helper.setGone(R.id.textureCountTv, false)
            textureInfoLayout.clickWithTrigger { }
            return
        }
        // Files with textures get a clickable summary that opens the dialog; e.g. 4 paths with all
        // 4 on disk show the count followed by >, while 3 on disk show the upload label and a
        // missing count of 1.
        if (!item.fileList.isNullOrEmpty()) {
            textureInfoLayout.clickWithTrigger {
                showTextureDialog(item)
            }
            textureInfoLayout.visibility = View.VISIBLE
            helper.setGone(R.id.textureCountTv, true)
            var hasVein = 0
            item.fileList?.forEach {
                if (File(it).exists()) {
                    hasVein++
                }
            }
            if (hasVein == item.fileList?.size) {
                helper.setText(R.id.textureCountTv, "${this.activity.getString(R.string.m_model_texture_maps, item.fileList?.size ?: 0)}>")
                helper.setGone(R.id.textUpload, false)
            } else if (hasVein < item.fileList?.size ?: 0) {
                helper.setGone(R.id.textUpload, true)
                helper.setText(R.id.textureCountTv, this.activity.getString(R.string.m_model_texture_maps_missing,
                    (item.fileList?.size ?: 0) - hasVein))
            }
            LogUtils.e("hasVein+++++$hasVein")
        }
    }

    fun convertTitle(holder: DataBindBaseViewHolder?, item: CommonAdapterItem?) {
        holder?.apply {
            (this.binding?.root?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.leftMargin = 12f.dp
                this.rightMargin = this.leftMargin
                this.topMargin = 10f.dp
            }
            (this.binding as? ItemAddModelTitleBinding)?.apply {
                this.titleView?.text = this@UploadModelV3Adapter.mContext.getString(com.rentetia.baselibrary.R.string.text_my_download_title)
                this.tipIcon?.visibility = View.VISIBLE
                this.root?.setBackgroundResource(R.drawable.m_model_bg_white_top_radius_8)
            }
            // Tip icon taps go to the adapter's child click listener.
            this.addOnClickListener(R.id.modelTipIv)
            (this.binding as? ItemAddModelTitleBinding)?.apply {
                // The id is the section count from setModelLists; 3 shows (3), while 0 or null
                // shows nothing.
                this.idView?.text = if ((item?.id ?: 0) > 0) {
                    "(${item?.id})"
                } else {
                    ""
                }
            }
            (this.binding as? ItemAddModelTitleBinding)?.executePendingBindings()
        }
    }

    fun convertOtherFile(helper: BaseViewHolder?, item: ModelFileInfoBean?) {
        if (item == null) {
            return
        }
        helper?.apply {
            this.setIsRecyclable(false)
            setItemMargins()
            runCatching {
                // Strips the dot and extension before measuring; e.g. bracket.gcode with extension
                // gcode leaves bracket. A name shorter than the extension plus its dot throws, and
                // runCatching leaves the name unchanged.
                val substring = item.name.trim().substring(0, item.name.trim().length - (item.extension.length + 1))
                if (substring.length > maxNameLength) {
                    // Only the base name is truncated and the extension re-added, so the file type
                    // stays readable.
                    item.name = "${FormatUtils.truncateWeighted(substring, maxNameLength, 1)}.${item.extension}"
                }
            }
            this.setText(R.id.modelFileNameTv, item.name)
            this.setText(R.id.modelFileSizeTv, FormatUtils.formatFileSize(item.size))
            this.setGone(R.id.m_model_iv_type, true)
            this.setGone(R.id.textureInfoLayout, false)
            this.setGone(R.id.m_model_tv_miss, false)
            this.setGone(R.id.m_model_progressbar, false)
            // If the icon lookup throws, the type icon view is left as it was.
            runCatching {
                val otherFileIconView = this.getView<AppCompatImageView>(R.id.m_model_iv_type)
                otherFileIconView.setImageDrawable(FileDownloadUtils.getOtherFileIcon(this.itemView.context, item.extension))
            }
            val imgView = this.getView<AppCompatImageView>(R.id.modelFileIcon)
            imgView?.apply {
                // Other files have no cover, so the image is cleared over a texture background.
                setImageDrawable(null)
                setBackgroundResource(R.drawable.m_model_bg_texture)
            }
            this.addOnClickListener(R.id.modelFileMenuIv, R.id.modelFileIcon)
        }
    }

    fun convertOtherTitle(holder: DataBindBaseViewHolder?, item: CommonAdapterItem?) {
        holder?.apply {
            (this.binding?.root?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.topMargin = 12f.dp
                this.leftMargin = 12f.dp
                this.rightMargin = this.leftMargin
            }
            // True when rows follow the title; a title that is the last row, with no other files
            // under it, gets all corners rounded instead of only the top.
            val position = this.adapterPosition < this@UploadModelV3Adapter.data.size - 1
            (this.binding as? ItemAddModelTitleBinding)?.apply {
                this.titleView?.text = this@UploadModelV3Adapter.mContext.getString(R.string.m_model_illustrate)
                this.tipIcon?.visibility = View.GONE
                this.idView?.text = if ((item?.id ?: 0) > 0) {
                    "(${item?.id})"
                } else {
                    ""
                }
                this.root?.setBackgroundResource(if (position) {
                    R.drawable.m_model_bg_white_top_radius_8
                } else {
                    R.drawable.m_model_bg_white_radius_8
                })
            }
            this.addOnClickListener(R.id.modelTipIv)
            (this.binding as? ItemAddModelTitleBinding)?.executePendingBindings()
        }
    }

    /**
     * The name payload refreshes only the name text; any other payload, such as bg or cover,
     * rebinds texture state for models and margins and background for other files. An empty
     * payload list falls back to a full convert.
     */
    override fun convertPayloads(helper: DataBindBaseViewHolder, item: MultiItemEntity?, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (helper.itemViewType) {
                TYPE_MODEL -> {
                    if ((item as? ModelFileInfoBean) != null) {
                        if (payloads.contains("name")) {
                            helper.setText(R.id.modelFileNameTv, item.getShowName())
                        } else {
                            bindTextureInfo(helper, item)
                        }
                    }
                }

                TYPE_OTHER_FILE -> {
                    if (payloads.contains("name")) {
                        (item as? ModelFileInfoBean)?.let {
                            helper.setText(R.id.modelFileNameTv, it.name)
                        }
                    } else {
                        helper.setItemMargins()
                    }
                }
            }
        } else {
            convert(helper, item)
        }
    }

    fun getCurrentItem(): ModelFileInfoBean? {
        return currentItem
    }

    /**
     * Returns null past the end of data, which setItemMargins treats as the last row of a card.
     */
    fun getNextItem(position: Int): MultiItemEntity? {
        val index = position + 1
        if (index >= 0 && index < data.size) {
            return getItem(index)
        }
        return null
    }

    /**
     * Receives a texture path when its upload button in the dialog is tapped.
     */
    private var uploadClickListener: ((String) -> Unit)? = null

    fun setUploadClickListener(click: ((String) -> Unit)?) {
        uploadClickListener = click
    }

    fun getUploadClickListener(): ((String) -> Unit) ? {
        return uploadClickListener
    }

    /**
     * Rebinds only while the dialog is showing, using the bean captured by showTextureDialog; call
     * it after texture files change on disk.
     */
    fun refreshTextureDialog(){
        dialogHolder?.let {
            if (it.getDialog().isShowing){
                currentItem?.let { item->
                    bindTextureDialog(it,item)
                }
            }
        }
    }

    // Copies the new state into every equal entry and refreshes the last matching row's cover
    fun updateModelFile(bean: ModelFileInfoBean) {
        // Stays -1 when no entry matches, so nothing is notified.
        var changedIndex = -1
        // Matching uses the bean's equals, so a separate but equal object still receives the new
        // state.
        data.forEachIndexed { index, entity ->
            if (entity == bean && entity is ModelFileInfoBean) {
                entity.update(bean)
                changedIndex = index
            }
        }
        if (changedIndex != -1) {
            // The cover payload goes through convertPayloads, which rebinds the cover and texture
            // info for model rows.
            notifyItemChanged(changedIndex, "cover")
        }
    }

    /**
     * Lists texture paths for the dialog, one row per path.
     */
    inner class TextureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_model_item_dialog_texture){

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<AppCompatImageView>(R.id.m_model_iv_pic).apply {
                // Size hint read by the image loader before showRound loads the path with 4dp
                // rounded corners.
                setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
                ImageLoader.showRound(
                    item, this, 4f.dp, RoundType.ALL, com.rentetia.baselibrary.R.drawable.bg_model_default
                )
            }
            val file = File(item)
            helper.setText(R.id.m_model_tv_name, file.name)
            // The upload button shows only for paths that are missing on disk.
            if (file.exists()){
                helper.setGone(R.id.m_model_tv_upload,false)
            }else{
                helper.setGone(R.id.m_model_tv_upload,true)
            }
            helper.getView<View>(R.id.m_model_tv_upload).clickWithTrigger {
                // Reads the outer adapter's listener at click time, so a listener set after
                // binding is still used.
                getUploadClickListener()?.invoke(item)
            }
        }

    }

    companion object {
        /**
         * Ids registered in init; both file types share one row layout and both title types share
         * another.
         */
        private const val TYPE_MODEL = 1
        private const val TYPE_TITLE = 2
        private const val TYPE_FOOTER = 3
        private const val TYPE_OTHER_FILE = 4
        private const val TYPE_OTHER_TITLE = 5
    }
}
