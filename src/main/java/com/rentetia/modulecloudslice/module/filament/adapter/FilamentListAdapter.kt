/*
 * Binds a mixed list of material rows (view type 0) and title rows (view type 1). convert picks
 * the binding from the holder's view type. Material rows show a selection mark by comparing
 * themselves with the material in modelController's current profile. The title row checks the
 * whole data list for custom materials to pick one of its two add layouts.
 */
package com.rentetia.modulecloudslice.module.filament.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R
import unnamed.ModelSliceSettingViewModel

internal class FilamentListAdapter(
    list : List<MultiItemEntity>,
    val modelController : ModelSliceSettingViewModel,
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {

        // View type numbers here must match the ones convert checks, because they decide which
        // layout and which binder a row gets.
        addItemType(0,R.layout.m_cs_item_layout_filament)

        addItemType(1,R.layout.m_cs_item_layout_filament_title)

    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) {
            return
        }
        val itemType = helper.itemViewType
        if (itemType == 0) {
            // A type 0 item that is not a MaterialBean is cast to null and left unbound.
            bindMaterialItem(helper, item as? MaterialBean)
        }else if(itemType == 1){
            bindTitleItem(helper, item)
        }
    }

    fun bindMaterialItem(helper: BaseViewHolder, item: MaterialBean?) {
        if (item == null) {
            return
        }
        val context = helper.itemView.context
        val bottomMargin =  context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_10)
        val margin = context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_12)
        (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = margin
            rightMargin = margin
            // Only the row at adapter position 0 gets a top margin, so the list starts inset while
            // the rows below are spaced by the bottom margin alone.
            topMargin = if (helper.adapterPosition == 0)  margin else 0
            this.bottomMargin = bottomMargin
        }
        helper.setText(R.id.nameTv, item.name)
        helper.setText(R.id.diameterTv , helper.itemView.context.getString(R.string.m_cs_text_material_diameter) + ": " + item.materialDiameter + "mm")
        // The more icon is visible only for custom materials, so child clicks on mIvMore can only
        // come from those rows.
        helper.setGone(R.id.mIvMore, item.custom)
        // Selection is checked with equals against the profile's material, so no row is marked
        // when the profile has no parameter or material.
        helper.setGone(R.id.selectStrokeBg, getSelectedMaterial() == item)
        helper.setGone(R.id.imageSelectIv, getSelectedMaterial() == item)
        helper.addOnClickListener(R.id.mIvMore)
    }


    fun bindTitleItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val hasCustom = hasCustomMaterial()
        // Exactly one add layout is visible: the group when any custom material exists in the
        // data, the standalone button otherwise.
        helper.setGone(R.id.filamentAddGroup, hasCustom)
        helper.setGone(R.id.filamentAddBtnCl, !hasCustom)
        helper.addOnClickListener(R.id.filamentAddLayer)
        helper.addOnClickListener(R.id.filamentAddBtnCl)
    }

    fun getSelectedMaterial(): MaterialBean? = modelController.currentProfile.parameter?.material

    /**
     * Scans every item on each call, so each title bind costs a pass over the full list.
     */
    fun hasCustomMaterial(): Boolean = data.any { it is MaterialBean && it.custom }

    companion object
}
