/*
 * Binds the item view as soon as the holder is constructed; binding throws a RuntimeException when
 * binding returned null.
 */
package com.rentetia.baselibrary.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder
import androidx.databinding.DataBindingUtil

abstract class DataBindBaseViewHolder2 <VB : ViewDataBinding>(view: View): BaseViewHolder(view) {

    private var mBinding: VB? = DataBindingUtil.bind(itemView)

    val binding: VB
        get() = mBinding ?: throw RuntimeException("视图要继承viewbind或者不属于当前的viewbind")
}
