/*
 * Shows a model's sources inside a container supplied by the caller. bind() clears the container
 * and hides it when there are no sources; otherwise it adds a lazily inflated view whose list
 * shows at most the first source. Tapping a row opens that source's model detail, or routes its
 * url when the model id is blank. Tapping the source text opens a dialog with the full list. The
 * helper observes the activity lifecycle, so on destroy it dismisses and drops that dialog.
 */
package com.rentetia.modulemodel.module.modeldetail.helper

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.modeldetail.dialog.ModelSourceDialog
import unnamed.ModelSourceBinding
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

class ModelSourceHelper(
    private val activity: FragmentActivity,
    private val parent: ViewGroup,
) : DefaultLifecycleObserver {

    /**
     * The binding and adapter are built on first use, and later bind calls reuse them.
     */
    private val bindingLazy = lazy { createBinding() }
    private val adapterLazy = lazy { createAdapter() }
    private var dialog: ModelSourceDialog? = null

    private val maxPreviewCount = 1  // 最多展示一个来源

    init {
        // This registration is what makes onDestroy run.
        activity.lifecycle.addObserver(this)
    }

    private val adapter: ModelSourceAdapter by adapterLazy
    private val binding: ModelSourceBinding by bindingLazy
    private fun createBinding() = ModelSourceBinding.inflate(LayoutInflater.from(activity))

    private fun createAdapter() = ModelSourceAdapter(
        R.layout.m_model_item_source_file,
        ArrayList()
    ).apply {
        setOnItemClickListener { adapter, _, position ->
            val origin = adapter.getItem(position) as? ModelOrigin ?: return@setOnItemClickListener
            // A blank modelId sends the tap to the url route instead.
            if (origin.modelId.isNotBlank()) {
                RouteNavigator.openModelDetail(
                    context = activity,
                    modelId = origin.modelId,
                    requestCode = -1,
                    fromType = ModelFromType.F_REMIXES.v
                )
            } else {
                val url = Uri.parse(origin.url)
                RouteNavigator.routeUri(activity, "", url, -1)
            }

        }
    }

    private fun showLimitedSources(sources: List<ModelOrigin>) {
        // With maxPreviewCount 1, three sources become a one-item subList view of the same list,
        // while one source passes through unchanged.
        val limitedSources = if (sources.size > maxPreviewCount) {
            sources.subList(0, maxPreviewCount)  // 最多展示1条
        } else {
            sources
        }
        adapter.setNewData(limitedSources)
    }

    fun bind(info: GroupModelItemBean?): Boolean  {

        val modelOrigin = info?.modelOrigin
        // Clearing first keeps repeated binds from stacking the view, and keeps addView from
        // failing on a root that already has this parent.
        parent.removeAllViews()

        if (modelOrigin.isNullOrEmpty()) {
            // 如果没有数据，隐藏容器
            parent.isVisible = false
            return false
        }
        parent.isVisible = true

        // 设置来源数量
        binding.sourceCount = modelOrigin.size

        // 设置 Adapter
        binding.rvModelDetailSourceList.adapter = adapter

        parent.addView(binding.root)

        // 显示来源
        showLimitedSources(modelOrigin)

        // 来源文本点击事件
        binding.tvModelDetailSource.clickWithTrigger {
            // The dialog gets the full list captured at this bind, not the one-item preview.
            showSourceDialog(modelOrigin)
        }
        return true
    }

    /**
     * 显示来源弹窗对话框
     */
    private fun showSourceDialog(sources: List<ModelOrigin>) {
        // One dialog is reused across taps; only its sources are replaced.
        if (dialog == null) {
            dialog = ModelSourceDialog(activity)
        }
        dialog?.setSources(sources)
        dialog?.show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        dialog = null
    }
}
