/*
 * Extends the add-group file adapter to bind each model file row, passing its data binding the
 * item, whether the model uses single pricing and whether the row is last, then wiring the row's
 * name field to the fragment's focus and editor listeners.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity

import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.module.addgroup.adapter.AddGroupFileAdapter

import java.util.ArrayList

import unnamed.ModelItemView

class ModelListAdapter(
    private val fragment: AddChildModelFragment,
    activity: FragmentActivity,
    list: ArrayList<ModelFileInfoBean>,
    i: Int
) : AddGroupFileAdapter<DataBindBaseViewHolder>(activity, list, i) {
    override fun getItemCount(): Int {
        // Runs on every item count query, so the fragment's list hint tracks the data; the count
        // comes from the superclass.
        fragment.updateListHint()
        return super.getItemCount()
    }

    override fun convert(helper: DataBindBaseViewHolder, item: ModelFileInfoBean?) {
        super.convert(helper, item)
        val binding = helper.binding
        // Rows whose binding is not a ModelItemView skip these binding steps but still get the
        // listeners.
        val itemBinding = binding as? ModelItemView
        itemBinding?.setData(item)
        itemBinding?.setIsSinglePricing(fragment.getSharedViewModel().getModelInfo().pricingMethod == PricingType.TYPE_SINGLE.v)
        itemBinding?.setIsLast(helper.adapterPosition == data.size - 1)
        itemBinding?.executePendingBindings()
        val nameView = helper.getView(R.id.itemSingleEt) as AppCompatEditText
        nameView.let {
            it.onFocusChangeListener = fragment.getFocusListener()
            it.setOnEditorActionListener(fragment.getEditorActionListener())
        }
    }
}
