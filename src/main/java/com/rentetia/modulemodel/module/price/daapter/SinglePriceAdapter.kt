/*
 * Binds model files into rows for per-file pricing. Each row gets a digits-only price field, the
 * listeners the host supplies, and a rounded preview loaded from the file's local path. The host
 * must assign propertyChangedCallback before binding. The adapter attaches it to each bound file
 * bean so the host hears of price changes.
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
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.modulemodel.R
import unnamed.SinglePriceItemBinding

/**
 * @ description:单个文件定价适配器
 */
class SinglePriceAdapter : BaseQuickAdapter<ModelFileInfoBean, DataBindBaseViewHolder>(0) {
    var propertyChangedCallback: Observable.OnPropertyChangedCallback? = null
    var focusChangeListener: View.OnFocusChangeListener? = null
    var editorActionListener: TextView.OnEditorActionListener? = null
    override fun convert(helper: DataBindBaseViewHolder, item: ModelFileInfoBean?) {
        item ?: return
        val itemBinding = helper.binding as? SinglePriceItemBinding
        itemBinding?.setFileInfo(item)
        // Marks only the final position, which is data.size minus one.
        itemBinding?.setIsLast(helper.adapterPosition == data.size - 1)

        val itemSingleEt = helper.getView<AppCompatEditText>(R.id.itemSingleEt)
        itemSingleEt.apply {
            val oldFilters = this.filters
            // Adds a filter that admits only the digits 0 to 9 on top of the field's existing
            // filters.
            filters = oldFilters?.plus(RegexInputFilter("^[0-9]*$"))
            onFocusChangeListener = this@SinglePriceAdapter.focusChangeListener
            setOnEditorActionListener(this@SinglePriceAdapter.editorActionListener)
        }

        val coverImage = helper.getView<AppCompatImageView>(R.id.itemSingleFileIcon)
        coverImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        // The preview comes from item.localPath rather than a remote URL.
        ImageLoader.showRound(item.localPath, coverImage, DensityUtils2.dpToPx(4f), RoundType.ALL, drawable.bg_model_default)
        // Each time a row is bound, the shared callback is registered on that file bean.
        item.addOnPropertyChangedCallback(propertyChangedCallback!!)
        itemBinding?.executePendingBindings()
    }

}
