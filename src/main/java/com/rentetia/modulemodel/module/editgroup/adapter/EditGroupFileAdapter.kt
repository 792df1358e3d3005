/*
 * Binds a draggable list of child model files, showing each file's name, size, cover image and a
 * texture summary, and opens a bottom dialog that lists the file's textures and materials. Binding
 * calls convert per row, and a tap on the texture summary runs showTextureDialog, which records
 * the row as selectedItem, keeps the dialog in dialogHolder and fills it through populateDialog.
 * Later, refreshDialog reuses those two fields to recount the open dialog through
 * updateTextureCounts. Upload taps inside the dialog go through TextureAdapter to
 * uploadClickListener, paired with selectedItem as it stands at click time.
 */
package com.rentetia.modulemodel.module.editgroup.adapter

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.TextureBean
import unnamed.DensityUtils2
import unnamed.DialogHelper
import unnamed.FormatUtils
import unnamed.clickWithTrigger

class EditGroupFileAdapter(val activity: FragmentActivity, list: List<ChildModelInfoBean>) : BaseItemDraggableAdapter<ChildModelInfoBean, BaseViewHolder>(
    R.layout.m_model_item_add_group_upload,list) {



    /**
     * Names whose trimmed length exceeds this are shortened by FormatUtils.truncateWeighted when
     * displayed.
     */
    private var maxNameLength = 30

    /**
     * Holds the most recently built texture dialog so refreshDialog can update it; each
     * showTextureDialog call replaces it.
     */
    private var dialogHolder: DialogHelper.DialogWrapper? = null
    /**
     * Set only by showTextureDialog, so it stays on the last row whose dialog was opened, even
     * after that dialog is dismissed.
     */
    var selectedItem: ChildModelInfoBean? = null
        private set


    /**
     * Receives the selected model and the tapped texture from a dialog row's upload control.
     */
    var uploadClickListener: ((ChildModelInfoBean, TextureBean) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: ChildModelInfoBean?) {
        // Null rows are skipped without touching the recycled view.
        item?:return
        //赋值名称
        helper.setGone(R.id.m_model_progressbar,false)
        val modelNameText = helper.getView<AppCompatTextView>(R.id.modelFileNameTv)
        val modelImage = helper.getView<AppCompatImageView>(R.id.modelFileIcon)
        val modelFileName = String.format("%s%s", item.name, item.fileFormat)
        modelNameText.text = modelFileName
        val modelFileSizeText = helper.getView<AppCompatTextView>(R.id.modelFileSizeTv)

        val m_model_iv_type = helper.getView<AppCompatImageView>(R.id.m_model_iv_type)

        val modelFileSize = FormatUtils.formatFileSize(item.fileSize)

        val textureInfoLayout = helper.getView<View>(R.id.textureInfoLayout)
        // Hidden first so a recycled row never keeps the previous item's texture panel; the checks
        // further down decide whether it comes back.
        textureInfoLayout.visibility = View.GONE

        modelFileSizeText.text = modelFileSize

        // Attached on every bind so the click always refers to the item currently bound to this
        // row.
        textureInfoLayout.clickWithTrigger { showTextureDialog(item) }

        m_model_iv_type.visibility  = View.GONE

        modelImage.setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default_270x270)

        // Shows the shortened name on this bind only; the bean keeps its original name.
        if (item.name.trim().length > maxNameLength) {
            modelNameText.text = String.format("%s%s",
                FormatUtils.truncateWeighted(item.name.trim(), maxNameLength, 1), item.fileFormat)
        }
        //设置图片
        if (item.coverUrl.isNotBlank()) {
            modelImage.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_135,h_135")
            ImageLoader.showRound(
                item.coverUrl,
                modelImage,
                DensityUtils2.dip2px(4f),
                roundType = RoundType.ALL,
                placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default
            )
        } else {
            // Clears any image left from an earlier bind; the default background set above stays
            // visible.
            modelImage.setImageDrawable(null)
        }
        //菜单
        helper.setGone(R.id.modelFileMenuIv, false).addOnClickListener(R.id.modelFileMenuIv)
            .addOnClickListener(R.id.modelFileIcon)

        // Null and empty lists count the same here; if all four flags are false the texture panel
        // stays hidden and binding ends early.
        val hasTextures = item.textures?.isNotEmpty() == true
        val hasMissing = item.lackTextures?.isNotEmpty() == true
        val hasMaterial = item.material?.isNotEmpty() == true
        val missingMaterial = item.lackMaterial?.isNotEmpty() == true

        //当不存在任何纹理时隐藏视图
        if (!hasTextures && !hasMissing && !hasMaterial && !missingMaterial) {
            textureInfoLayout.visibility = View.GONE
            return
        } else {
            textureInfoLayout.visibility = View.VISIBLE
        }

        //有缺少纹理
        if (missingMaterial || hasMissing) {
            //隐藏上传按钮
            helper.setGone(R.id.textUpload, true)
            // The count is the sum of both missing lists, for example 2 missing materials and 1
            // missing texture give 3.
            helper.setText(
                R.id.textureCountTv,
                activity.getString(
                    R.string.m_model_texture_maps_missing,
                    (item.lackMaterial?.size ?: 0) + (item.lackTextures?.size ?: 0)
                )
            )
        } else {
            // This branch is reached only when textures or material is non-empty, so total is at
            // least 1; for example 3 textures and 1 material give 4.
            val total = (item.textures?.size ?: 0) + (item.material?.size ?: 0)
            if (total > 0) {
                helper.setText(
                    R.id.textureCountTv,
                    activity.getString(R.string.m_model_texture_maps, total) + ">"
                )
                //显示上传按钮
                helper.setGone(R.id.textUpload, false)
            }
        }

    }

    /**
     * Fills a freshly built dialog: a vertical list of every texture and material, plus a title
     * and hint derived from the four list sizes.
     */
    fun populateDialog(
        mHolder: DialogHelper.DialogWrapper,
        item: ChildModelInfoBean
    ) {
        val tvTitle = mHolder.findView<AppCompatTextView>(R.id.m_model_tv_title)
        val tvHint = mHolder.findView<AppCompatTextView>(R.id.m_model_tv_hint)
        val rv = mHolder.findView<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(activity)
        // Rows appear in this order: material, missing materials, missing textures, then textures.
        // The entries are copied into a new list, so the dialog keeps its own list.
        val listZ = ArrayList<TextureBean?>()
        item.material?.let {
            listZ.addAll(it)
        }
        item.lackMaterial?.let {
            listZ.addAll(it)
        }
        item.lackTextures?.let {
            listZ.addAll(it)
        }
        item.textures?.let {
            listZ.addAll(it)
        }
        val adapterList = TextureAdapter()
        adapterList.setNewData(listZ)
        rv.adapter = adapterList

        // With nothing missing, the title shows only the parsed total. Otherwise the hint shows
        // both totals; for example 2 textures, 1 material and 1 missing texture give 3 parsed and
        // 1 missing.
        if (item.lackTextures.isNullOrEmpty() && item.lackMaterial.isNullOrEmpty()) {
            tvTitle.text = "${(item.textures?.size?:0)+(item.material?.size?:0)}个纹理"
            tvHint.visibility = View.GONE
        } else {
            tvTitle.text = activity.getString(R.string.m_model_texture_map_missing)
            tvHint.visibility = View.VISIBLE
            tvHint.text =
                "已解析${(item.textures?.size?:0)+(item.material?.size?:0)}个纹理，缺少${(item.lackTextures?.size?:0)+ (item.lackMaterial?.size?:0)}个纹理"
        }
    }

    /**
     * Expects a dialog already filled by populateDialog, because it only tells the existing list
     * adapter to redraw and does not rebuild the rows. The title and hint are recomputed from the
     * bean's current list sizes with the same rules as populateDialog.
     */
    fun updateTextureCounts(
        mHolder: DialogHelper.DialogWrapper,
        item: ChildModelInfoBean
    ) {
        val tvTitle = mHolder.findView<AppCompatTextView>(R.id.m_model_tv_title)
        val tvHint = mHolder.findView<AppCompatTextView>(R.id.m_model_tv_hint)
        val rv = mHolder.findView<RecyclerView>(R.id.recyclerView)
        rv.adapter?.notifyDataSetChanged()
        if (item.lackTextures.isNullOrEmpty() && item.lackMaterial.isNullOrEmpty()) {
            tvTitle.text = "${(item.textures?.size?:0)+(item.material?.size?:0)}个纹理"
            tvHint.visibility = View.GONE
        } else {
            tvTitle.text = activity.getString(R.string.m_model_texture_map_missing)
            tvHint.visibility = View.VISIBLE
            tvHint.text =
                "已解析${(item.textures?.size?:0)+(item.material?.size?:0)}个纹理，缺少${(item.lackTextures?.size?:0)+ (item.lackMaterial?.size?:0)}个纹理"
        }
    }

    /**
     * Does nothing unless a dialog has been built, is still showing and a selected item exists.
     */
    fun refreshDialog() {
        val holder = dialogHolder ?: return
        if (holder.getDialog().isShowing) {
            val item = selectedItem ?: return
            updateTextureCounts(holder, item)
        }
    }

    fun showTextureDialog(item: ChildModelInfoBean) {
        // Set before the dialog is built so that upload taps in its rows refer to this item.
        selectedItem = item
        // The dialog spans the full width, uses -2 as its height, dims the background by half and
        // sits at the bottom.
        val mHolder = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.m_model_dialog_texture)
            .setWidthPercent(1.0f)
            .setHeight(-2)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialogHolder = mHolder

        // 关闭按钮监听
        mHolder.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            mHolder.dismiss()
        }

        populateDialog(mHolder, item)

        mHolder.show()
    }

    /**
     * An inner class so that rows can read the outer adapter's selectedItem and
     * uploadClickListener.
     */
    inner class TextureAdapter :
        BaseQuickAdapter<TextureBean, BaseViewHolder>(R.layout.m_model_item_dialog_texture) {
        override fun convert(helper: BaseViewHolder, item: TextureBean) {
            val icon = helper.getView<AppCompatImageView>(R.id.m_model_iv_pic)
            icon.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_135,h_135")
            // Entries whose format is .mtl, in any letter case, show the default drawable instead
            // of loading fileKeyUrl.
            if (item.fileFormat.equals(".mtl", true)) {
                icon.setImageResource(com.rentetia.baselibrary.R.drawable.bg_model_default)
            } else {
                ImageLoader.showRound(
                    item.fileKeyUrl,
                    icon,
                    DensityUtils2.dip2px(4f),
                    roundType = RoundType.ALL,
                    placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default
                )
            }
            helper.setText(R.id.m_model_tv_name, item.fileName)
            // The upload control's visibility depends only on whether fileKeyUrl is empty.
            helper.setGone(R.id.m_model_tv_upload, item.fileKeyUrl.isEmpty())

            val mUpload = helper.getView<View>(R.id.m_model_tv_upload)
            mUpload.clickWithTrigger {
                // selectedItem is read when the tap happens, not when the row is bound.
                val holder = selectedItem ?: return@clickWithTrigger
                uploadClickListener?.invoke(holder, item)
            }
        }
    }



}
