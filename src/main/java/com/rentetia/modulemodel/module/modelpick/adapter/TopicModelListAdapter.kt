/*
 * Binds rows in the topic picker on top of the base adapter. It adds the selection overlay, a
 * saved name from the view model when not searching, a status marker and a lock icon for unshared
 * models.
 */
package com.rentetia.modulemodel.module.modelpick.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import unnamed.SelectedMembersViewModel

class TopicModelListAdapter(list: MutableList<GroupModelSimpleBean<SimpleUserInfo>>,
                            val viewModel: SelectedMembersViewModel,
                            pageType:Int = 1)
    :PickModelListAdapter(list,pageType) {

    override fun convert(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>?) {
        // Runs even for a null item, and the later lookups then use a null id.
        super.convert(helper, item)
        helper.setVisible(R.id.viewSelectFl, viewModel.selectedItems.contains(item))
        helper.setVisible(R.id.collectIv,false)

        if (viewModel.idNameMap.containsKey(item?.id) && !searching) {
            helper.getView<AppCompatTextView>(R.id.m_model_modelName)?.text =viewModel.idNameMap.get(item?.id)
        }


        // List type 3 marks models that are already in an activity; any other type marks imported
        // models instead.
        if (listType == 3) {
            // 已在活动中则显示标记，否则隐藏
            if (item?.isInActivity == true){
                helper.setVisible(R.id.bgView,true)
            }else {
                helper.setVisible(R.id.bgView,false)
            }
        }else {
            // 已导入则显示标记，否则隐藏
            if (item?.isImport == true){
                helper.setVisible(R.id.bgView,true)
            }else {
                helper.setVisible(R.id.bgView,false)
            }
        }

        // Only a share value of false shows the lock; null or true hides it.
        helper.setVisible(R.id.lockIv,item?.share == false)

    }

}
