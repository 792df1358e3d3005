/*
 * Shows a bottom-anchored, full-width dialog that lists a model's source files and opens the one
 * the user taps. The binding and adapter are created lazily on first use, which happens in init
 * when the view is built and the content view is set. The window is sized after that. setSources
 * fills the title with a count and replaces the list. A tap either opens an in-app model detail
 * page or routes the item's URL.
 */
package com.rentetia.modulemodel.module.modeldetail.dialog

import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import unnamed.AnimatedDialog
import unnamed.FormatUtils
import unnamed.ModelSourceDialogBinding
import unnamed.ModelSourceItemBinding
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

/**
 *
 * 模型来源的文件
 *
 **/
class ModelSourceDialog (context: Activity): AnimatedDialog(
    context,
    com.rentetia.libdialog.R.style.libdialog_AppBaseDialog
) {

    /**
     * Built by the companion factory using the constructor's activity. It is first read in
     * initView, so it exists before any setSources call.
     */
    private val adapterLazy = lazy { createAdapter(context) }
    private val adapter get() = adapterLazy.value

    private val bindingLazy = lazy { createBinding(context) }
    private val binding get() = bindingLazy.value


    /**
     * initView sets the content view before configureWindow changes the window attributes.
     */
    init {
        initView()
        configureWindow()
    }

    private fun configureWindow() {
        // If the dialog has no window, this does nothing and the default size and gravity remain.
        window?.attributes?.let {
            it.width = ScreenUtils2.screenWidth()
            it.gravity = Gravity.BOTTOM
        }
    }

    private fun initView() {
        binding.closeView.clickWithTrigger {
            dismiss()
        }

        binding.recyclerView.adapter = adapter

        setContentView(binding.root)
    }

    fun setSources(sources: List<ModelOrigin>) {
        // The title is the source-file label followed by the formatted count in parentheses. For
        // three sources it reads label(…), with the result of formatCountNullable(3) inside the
        // parentheses.
        binding.titleView.text = "%s(%s)".format(
            context.getString(R.string.m_model_source_file),
            FormatUtils.formatCountNullable(sources.size)
        )

        // This replaces the whole list rather than appending to it.
        adapter.setNewData(sources)
    }

    companion object {
        private fun createAdapter(activity: Activity): BaseQuickAdapter<ModelOrigin, DataBindBaseViewHolder> {
            return object : BaseQuickAdapter<ModelOrigin, DataBindBaseViewHolder>(
                R.layout.m_model_item_source_file,
                ArrayList()
            ) {
                override fun convert(holder: DataBindBaseViewHolder, item: ModelOrigin?) {
                    // A null item, or a holder whose binding is not a ModelSourceItemBinding,
                    // leaves the row unbound.
                    item?.let { origin ->
                        (holder.getBinding() as? ModelSourceItemBinding)?.run {
                            setOrigin(origin)
                            // Forces the binding to apply now so the recycled row shows this
                            // origin immediately.
                            executePendingBindings()
                        }
                    }
                }
            }.apply {
                this.setOnItemClickListener { adapter, view, position ->
                    openSource(activity, adapter, view, position)
                }
            }
        }

        private fun openSource(
            activity: Activity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // A position whose item is missing or is not a ModelOrigin is ignored.
            val modelOrigin = adapter.getItem(position) as? ModelOrigin ?: return
            // A non-blank modelId wins. A blank or whitespace-only id falls back to the item's
            // url.
            if (modelOrigin.modelId.isNotBlank()) {
                RouteNavigator.instance.openModelDetail(
                    activity,
                    modelId = modelOrigin.modelId,
                    requestCode = -1,
                    fromType = ModelFromType.F_REMIXES.v
                )
            } else {
                val uri = Uri.parse(modelOrigin.url)
                RouteNavigator.instance.routeUri(activity, "", uri, -1)
            }
        }

        /**
         * The layout is inflated without a parent and becomes the dialog's root view.
         */
        private fun createBinding(
            activity: Activity
        ): ModelSourceDialogBinding {
            return ModelSourceDialogBinding.inflate(
                LayoutInflater.from(activity)
            )
        }
    }

}
