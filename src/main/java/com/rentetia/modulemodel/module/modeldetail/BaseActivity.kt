package com.rentetia.modulemodel.module.modeldetail

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * A page on a view model and a data binding: both are made from the page's own type arguments
 * (VM, then B), and the binding's root is the content view.
 */
abstract class BaseActivity<VM : ViewModel?, B : ViewDataBinding> : com.rentetia.baselibrary.base.BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM & Any by lazy {
        ViewModelProvider(this)[typeArgument(0) as Class<VM & Any>]
    }

    @Suppress("UNCHECKED_CAST")
    val binding: B by lazy {
        typeArgument(1).getMethod("inflate", android.view.LayoutInflater::class.java).invoke(null, layoutInflater) as B
    }

    override fun setupContentView() {
        setContentView(binding.root)
        binding.lifecycleOwner = this
    }

    // The arguments stand on the page's own class, a direct subclass of this one.
    private fun typeArgument(index: Int): Class<*> =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<*>
}
