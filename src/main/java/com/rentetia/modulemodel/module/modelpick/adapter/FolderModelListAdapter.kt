/*
 * Shows a model row in the folder picker. It lays the selection overlay, a saved display name and,
 * for the REP_WORK list, a pinned marker over what the base adapter binds. Selection and names are
 * read from the shared SelectedMembersViewModel each time a row is bound.
 */
package com.rentetia.modulemodel.module.modelpick.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.PickModelType
import unnamed.SelectedMembersViewModel

class FolderModelListAdapter(list: MutableList<GroupModelSimpleBean<SimpleUserInfo>>,
                             private val viewModel: SelectedMembersViewModel, pageType:Int, private val pinnedIds:ArrayList<String>? = null)
    :PickModelListAdapter(list,pageType) {

    override fun convert(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>?) {
        // A null item leaves the row untouched, and the base binding is skipped as well.
        val itemData = item?:return

        super.convert(helper, itemData)
        helper.setVisible(R.id.viewSelectFl,viewModel.selectedItems.contains(itemData))
        helper.setVisible(R.id.menuIv,false)

        if (viewModel.idNameMap.containsKey(itemData.id) && !searching) {
            helper.getView<AppCompatTextView>(R.id.modelNameTv)?.text = viewModel.idNameMap[itemData.id]
        }

        if (listType == PickModelType.REP_WORK.v){
            helper.setGone(R.id.bgView,pinnedIds?.contains(itemData.id) == true)
        }
    }

}
