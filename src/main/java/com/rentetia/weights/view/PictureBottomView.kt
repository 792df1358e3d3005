/*
 * Shows image tools in a two-column grid inside the container's content area and hands the chosen
 * picture to the owner as a Bitmap. The tool list is requested once, with the pen widget type and
 * resource type 5. onToolsLoaded refills the shared toolsItems list and fills local paths from
 * already-stored image files. A tap on an idle or finished item either starts a download or
 * decodes the file on an IO coroutine, then delivers the bitmap to chooseCallback on the main
 * thread. The panel view is inflated once and attached to contentLayout by show2.
 */
package com.rentetia.weights.view

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.libutils.LogUtils
import com.rentetia.ui.CircularProgressView
import com.rentetia.weights.R
import com.rentetia.weights.bean.ToolsItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContainerParentView
import unnamed.MoonFileStore
import unnamed.Throttle
import unnamed.ToolsPicBinding
import unnamed.clickWithTrigger

/**
 * 图片工具视图。
 */
class PictureBottomView(context: AppCompatActivity, parentView: ContainerParentView) : CommonContainerBottomBaseView(context, parentView) {

    /**
     * Inflated with contentLayout as layout parent but not attached; show2 adds it when the panel
     * opens.
     */
    private val binding: ToolsPicBinding =
        ToolsPicBinding.inflate(context.layoutInflater, parentView.contentLayout, false)

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = toolsAdapter
        // The adapter shares the toolsItems list, which onToolsLoaded refills in place, so a
        // data-changed notification is enough to show new items.
        toolsAdapter.setNewData(toolsItems)

        bindHeightLimit(binding.root)

        // Tapping clickLayout closes the panel.
        binding.clickLayout.clickWithTrigger {
            hide()
        }

        // A tap counts only on the pictureLayout child, once per 500 ms, and only when progress is
        // -1 or 100, so items mid-download ignore taps.
        toolsAdapter.setOnItemChildClickListener { adapter, view, position ->
            //防止重复点击
            if (Throttle.tryAcquire(500)) {
                if (view.id == R.id.pictureLayout) {
                    if (adapter != null) {
                        val item = adapter.getItem(position) as ToolsItemBean?
                        if (item != null) {
                            if (item.progress == -1 || item.progress == 100) {
                                selectItem(position, item)
                            }
                        }
                    }
                }
            }
        }
        //加载素材资源
        loadTools(WidgetType.TYPE_PEN.index, 5)
    }

    override fun getWidgetType(): Int {
        return R.layout.m_pc_bottom_pic
    }

    override fun hide() {
        super.hide()
    }

    /**
     * Replaces any other content of contentLayout only when the panel is not yet attached, and
     * then runs the base show2.
     */
    override fun show2() {
        if (!binding.root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(binding.root)
        }
        super.show2()
    }

    /**
     * Replaces the previous list instead of appending to it; each item whose image is already
     * stored under the same name and size gets that file's path.
     */
    override fun onToolsLoaded(list: List<ToolsItemBean>) {
        toolsItems.clear()
        for (item in list) {
            val file = MoonFileStore.getImageFile(item.name, item.originalSize)
            if (file != null) {
                val filePath = file.absolutePath
                if (!filePath.isNullOrEmpty()) {
                    item.local = filePath
                }
            }
        }
        toolsItems.addAll(list)
        toolsAdapter.notifyDataSetChanged()
    }

    /**
     * Any item with a blank local path tries the file store first. Without a stored file, the
     * download is posted 50 ms later and selection stops until the user taps again.
     */
    private fun selectItem(position: Int, textureBean: ToolsItemBean) {
        LogUtils.d("Moon", "clickItem 1 $position")
        if (textureBean.coverUrl.isNotBlank() || textureBean.originalUrl.isNotBlank()) {
            textureBean.id
        }
        if (textureBean.local.isBlank()) {
            val byteArray = MoonFileStore.getImageFile(textureBean.name, textureBean.originalSize)
            if (byteArray == null || byteArray.absolutePath.isNullOrEmpty()) {
                binding.recyclerView.postDelayed({
                    downloadPicture(position, textureBean)
                }, 50)
                return
            } else {
                textureBean.local = byteArray.absolutePath ?: ""
            }
        }
        // The bitmap is decoded off the main thread, and the callback runs on the main thread only
        // when decoding returned a non-null bitmap.
        activity.lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val bitmap = loadBitmap(textureBean.local)
            withContext(Dispatchers.Main) {
                val callback = chooseCallback
                if (callback != null && bitmap != null) {
                    callback.invoke(bitmap)
                }
            }
        }
        // The highlight is set at once, before the bitmap has been delivered.
        toolsAdapter.selectedPosition = position
        toolsAdapter.notifyDataSetChanged()
        LogUtils.d("Moon", "clickItem 2 $position")
    }
    /**图片资源下载 */
    private fun downloadPicture(position: Int, toolsItem: ToolsItemBean) {
        // Nothing is downloaded unless the row currently has a bound BaseViewHolder; progress
        // flows back through DownloadTaskListener into the item and adapter.
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(position)
        if (holder is BaseViewHolder) {
            val progressBar = holder.getView<CircularProgressView>(R.id.progressBar)
            val listener = DownloadTaskListener(toolsItem, toolsAdapter)
            SmallFileDownloader.getInstance().downloadTypedFile(
                toolsItem.originalUrl,
                toolsItem.originalSize,
                listener,
                toolsItem.name,
                TextureType.IMG.v
            )
        }
    }
    /** 获取选中项id*/
    fun getSelectedId(): String {
        // Returns an empty string when nothing is selected or the index is outside the list.
        return toolsItems.getOrNull(toolsAdapter.selectedPosition)?.id ?: ""
    }
    /** 清除图片工具栏选中状态*/
    fun clearSelection() {
        // Only the previously highlighted row is redrawn, not the whole grid.
        val position = toolsAdapter.selectedPosition
        toolsAdapter.selectedPosition = -1
        toolsAdapter.notifyItemChanged(position)
    }
    /** 图片资源选择回调*/
    var chooseCallback: ((Bitmap) -> Unit)? = null

}
