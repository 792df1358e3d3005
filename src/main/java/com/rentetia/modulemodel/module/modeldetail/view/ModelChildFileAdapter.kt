/*
 * Binds a mixed list of child model entries and summary rows to views by item type. The init block
 * registers a layout for each ModelChildFileEnum value. convert then dispatches on itemType. It
 * casts model rows to ChildModelInfoBean and both other-row types to CommonAdapterItem. MORE rows
 * get only their layout and no data binding.
 */
package com.rentetia.modulemodel.module.modeldetail.view

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.model.bean.EncryptState
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean

class ModelChildFileAdapter(list: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(ModelChildFileEnum.MODEL.v, R.layout.m_model_detail_item_model)
        addItemType(ModelChildFileEnum.OTHER_GROUP.v, R.layout.m_model_detail_item_other)
        addItemType(ModelChildFileEnum.MORE.v, R.layout.m_model_detail_item_more)
        addItemType(ModelChildFileEnum.OTHER_FILE.v, R.layout.m_model_detail_item_other)
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val type = item?.itemType
        if (type == ModelChildFileEnum.MODEL.v) {
            // An item typed MODEL that is not a ChildModelInfoBean is left unbound instead of
            // throwing.
            val childInfo = item as? ChildModelInfoBean ?: return
            bindModelItem(helper, childInfo)
        } else if (type == ModelChildFileEnum.OTHER_GROUP.v || type == ModelChildFileEnum.OTHER_FILE.v) {
            val other = item as? CommonAdapterItem ?: return
            // The item's name is passed on as the text shown in otherCountTv.
            bindOtherItem(helper, other.name)
        }
    }

    fun bindModelItem(helper: BaseViewHolder, item: ChildModelInfoBean) {
        ImageLoader.loadImage(
            item.coverUrl,
            helper.getView(R.id.modelThumbnailIv),
            com.rentetia.baselibrary.R.drawable.bg_model_default,
        )
        // Both views get opposite flags from isEncryptSuc(), so one shows while the other is gone.
        helper.setGone(R.id.previewBtn, item.isEncryptSuc())
        helper.setGone(R.id.modelStateTv, !item.isEncryptSuc())
        // Only EncryptState.FAIL picks the red background and damaged-file text; any other state
        // gets blue and m_model_proc.
        helper.setBackgroundRes(R.id.modelStateTv,
            if (item.encryptState == EncryptState.FAIL.v) R.drawable.m_model_bg_botton_rudio_red else R.drawable.m_model_bg_botton_rudio_blue)
        helper.setText(R.id.modelStateTv, if (item.encryptState == EncryptState.FAIL.v) R.string.m_model_damaged_file else R.string.m_model_proc)
    }

    fun bindOtherItem(helper: BaseViewHolder, fileCount: String?) {
        // Null or blank names skip setText, so the view keeps whatever text it already holds.
        if (!fileCount.isNullOrBlank()) {
            helper.setText(R.id.otherCountTv, fileCount)
        }
    }

}
