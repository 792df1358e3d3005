/*
 * Binds sub-models into rows that each take a separate price. Each row gets a digits-only edit
 * field, the listeners the host supplies, and a rounded cover. The host must set
 * propertyChangedCallback before rows are bound, and usually the focus and editor-action listeners
 * too. The callback is attached to every bound model so that price edits reach the host.
 */
package com.rentetia.modulemodel.module.price.daapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.Observable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import unnamed.DensityUtils2
import unnamed.RegexInputFilter
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import unnamed.EditPriceItemBinding
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean

/**
 * @ description:套组单独定价适配器
 */
class EditPriceAdapter : BaseQuickAdapter<ChildModelInfoBean, DataBindBaseViewHolder>(0) {
    var propertyChangedCallback: Observable.OnPropertyChangedCallback? = null
    var focusChangeListener: View.OnFocusChangeListener? = null
    var editorActionListener: TextView.OnEditorActionListener? = null
    override fun convert(helper: DataBindBaseViewHolder, model: ChildModelInfoBean?) {
        model ?: return
        val itemBinding = helper.binding as? EditPriceItemBinding
        itemBinding?.setChildModelInfo(model)
        // True only for the final row, for example position 4 when data has 5 items, which lets
        // the layout style the last row differently.
        itemBinding?.setIsLast(helper.adapterPosition == data.size - 1)

        val itemSingleEt = helper.getView<AppCompatEditText>(R.id.itemSingleEt)
        itemSingleEt.apply {
            val oldFilters = this.filters
            // Appends a regex filter that accepts only digit strings, such as "120" but not "1.5",
            // and keeps the filters already on the field.
            filters = oldFilters?.plus(RegexInputFilter("^[0-9]*$"))
            // Every row's field shares the same listener instances. A null listener clears what a
            // recycled view had before.
            onFocusChangeListener = this@EditPriceAdapter.focusChangeListener
            setOnEditorActionListener(this@EditPriceAdapter.editorActionListener)
        }

        val coverImage = helper.getView<AppCompatImageView>(R.id.itemSingleFileIcon)
        coverImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        // Corners are rounded by 4dp converted to pixels.
        ImageLoader.showRound(model.coverUrl, coverImage, DensityUtils2.dpToPx(4f), RoundType.ALL, drawable.bg_model_default)
        model.addOnPropertyChangedCallback(propertyChangedCallback!!)
        itemBinding?.executePendingBindings()
    }

}
