/*
 * Recycler view holder that creates the item view's data binding on first access and caches it for
 * later calls.
 */
package com.rentetia.baselibrary.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder
import androidx.databinding.DataBindingUtil

class DataBindBaseViewHolder(view: View): BaseViewHolder(view) {

    private var mBinding: ViewDataBinding? = null

    /**
     * Both this method and the binding property return the same cached instance.
     */
    fun getBinding(): ViewDataBinding? {
        if (mBinding == null){
            mBinding = DataBindingUtil.bind(itemView)
        }
        return mBinding
    }

    /** The property form of getBinding() that most callers write. */
    val binding: ViewDataBinding?
        @JvmName("bindingProperty") get() = getBinding()
}
