/*
 * Binds model rows in the picker and picks one of two holder kinds by the listType fixed at
 * construction. UPLOAD_FOLDER and REP_WORK use the uploaded layout with ModelUploadHolder, and
 * every other type uses the view-style layout with ModelNormalHolder3. Subclasses call convert
 * first and then adjust the bound views.
 */
package com.rentetia.modulemodel.module.modelpick.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.minestorage.upload.adapter.ModelUploadHolder
import com.rentetia.modulemodel.module.modelpick.PickModelType
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalHolder3

open class PickModelListAdapter(list: MutableList<GroupModelSimpleBean<SimpleUserInfo>>, val listType: Int) :
    BaseQuickAdapter<GroupModelSimpleBean<SimpleUserInfo>, BaseViewHolder>(list) {

    /**
     * Passed to the normal holder as the highlight keyword only while searching is true; otherwise
     * null is passed.
     */
    var searchKeyword = ""
    var searching = false

    override fun convert(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>?) {
        when(listType){
            PickModelType.UPLOAD_FOLDER.v, PickModelType.REP_WORK.v -> {
                (helper as? ModelUploadHolder)?.bindModel(item)
            }
            else -> {
                (helper as? ModelNormalHolder3)?.bindItem(
                    item,if (searching)searchKeyword else null)
                // This is an empty hook, reached only in the non-upload branch.
                onConvertExtra(helper,item)
            }
        }

    }

    fun onConvertExtra(helper: BaseViewHolder,item: GroupModelSimpleBean<SimpleUserInfo>?){}

    /**
     * Must split the types the same way as convert, because the safe casts there skip binding
     * silently if the holder class does not match.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when(listType){
            PickModelType.UPLOAD_FOLDER.v, PickModelType.REP_WORK.v -> {
                ModelUploadHolder(getItemView(R.layout.m_model_item_uploaded, parent))
            }
            else -> {
                ModelNormalHolder3(getItemView(R.layout.m_model_item_model_viewstyle, parent))
            }
        }

    }

}
