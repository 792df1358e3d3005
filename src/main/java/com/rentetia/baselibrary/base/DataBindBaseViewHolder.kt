package com.rentetia.baselibrary.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder
import androidx.databinding.DataBindingUtil

class DataBindBaseViewHolder(view: View): BaseViewHolder(view) {

    /**
     * Looked up on the first getBinding call and cached; a null result is looked up again next
     * time.
     */
    private var binding: ViewDataBinding? = null

    fun getBinding(): ViewDataBinding? {
        if (binding == null){
            binding = DataBindingUtil.bind(itemView)
        }
        return binding
    }
}
