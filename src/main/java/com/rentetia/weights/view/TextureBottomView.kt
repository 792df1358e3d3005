/*
 * A bottom panel for picking a texture image and adjusting how it is placed. Its first tab is a
 * grid of tool items. Picking an item looks for a cached file and downloads the image if there is
 * none. The bitmap is then decoded on the IO dispatcher and handed to one of two callbacks on the
 * main thread. Pen widgets get the callback with an album flag, and other widgets get the callback
 * with an id. The second tab holds controls whose rotate, scale and translate values go to the
 * matching callback fields. The toolsAdapter selection is shared by the item, result and selection
 * methods.
 */
package com.rentetia.weights.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.ui.CircularProgressView
import com.rentetia.weights.R
import com.rentetia.weights.StickerChangeItemPanel
import com.rentetia.weights.StickerChangeItemViewHelp
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.bean.ToolsItemBean
import unnamed.BottomPicBinding
import unnamed.ContainerParentView
import unnamed.DensityUtils2
import unnamed.MoonFileStore
import unnamed.Throttle
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextureBottomView(
    context: AppCompatActivity,
    parentView: ContainerParentView,
    private val widgetType: Int
) : CommonContainerBottomBaseView(context, parentView) {

    /**
     * Assigned first in init, before anything else reads it. The lazy change helper depends on
     * this through owner.binding.
     */
    private lateinit var binding: BottomPicBinding
    private val requestCode = REQUEST_CODE
    /**
     * Created on first use, so the panel is built only for a caller that needs it, and only after
     * binding exists.
     */
    private val changeHelper = lazy { createChangeHelper(context, this) }

    /**
     * Each callback is read when an event fires, not captured when it is set, so a callback set
     * later still takes effect. A null callback silently drops the event.
     */
    private var chooseBitmapCallback: ((isFromAlbum: Boolean, bitmap: Bitmap) -> Unit)? = null
    private var chooseTabCallback: ((bitmap: Bitmap, id: String) -> Unit)? = null
    private var rotateCallback: ((angle: Double, progress: Int) -> Unit)? = null
    private var scaleCallback: ((scale: Double, progress: Int) -> Unit)? = null
    private var tranXCallback: ((tranX: Double, progress: Int) -> Unit)? = null
    private var tranYCallback: ((tranY: Double, progress: Int) -> Unit)? = null

    init {
        binding = BottomPicBinding.inflate(context.layoutInflater, parentView.contentLayout, false)
        // Pen widgets show a two-column grid, and every other type shows six columns.
        if (widgetType == WidgetType.TYPE_PEN.index) {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        } else {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 6)
        }
        binding.recyclerView.adapter = toolsAdapter
        toolsAdapter.setNewData(toolsItems)
        bindHeightLimit(binding.root)
        binding.pickPictureTv.clickWithTrigger {
            openCamera(context, it)
        }

        binding.closeLayout.clickWithTrigger {
            onCloseClick(it)
        }

        toolsAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        // The picture tab starts out selected, which lets selectTextTab return early on its first
        // tap.
        binding.pictureTab.isSelected = true
        binding.pictureTab.clickWithTrigger {
            selectTextTab(it)
        }
        binding.changeTab.clickWithTrigger {
            selectChangeTab(it)
        }

        loadTools(widgetType, 2)
    }

    fun selectItemById(id: String?) {
        // A null or blank id clears the selection (-1). An id that is not in the list falls back
        // to the first item (0). For example, with ids [a, b] and input "c", the position is 0.
        val position = if (id.isNullOrBlank()) {
            -1
        } else {
            toolsAdapter.data.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0
        }
        toolsAdapter.selectedPosition = position
        toolsAdapter.notifyDataSetChanged()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        if (!Throttle.tryAcquire(500)) return //限流500ms
        if (view.id == R.id.pictureLayout) {
            adapter?.getItem(position)?.let {
                (it as ToolsItemBean).apply {
                    // Only items whose progress is -1 or 100 are prepared. A click on any other
                    // progress value is ignored.
                    if (progress == -1 || progress == 100) {
                        prepareItem(position, it)
                    }
                }
            }

        }
    }

    fun prepareItem(position: Int, textureBean: ToolsItemBean) {
        // An item with neither a cover URL nor an original URL is reported with id "0", the same
        // id used for images from outside the grid.
        val id = if (textureBean.coverUrl.isBlank() && textureBean.originalUrl.isBlank()) {
            "0"
        } else {
            textureBean.id
        }
        if (textureBean.local.isBlank()) {
            //文件
            val file = MoonFileStore.instance.getImageFile(
                textureBean.name,
                textureBean.originalSize
            )
            // With no cached file, this call returns without changing the selection. The highlight
            // follows only from a later prepareItem call on the loading branch.
            if (file?.absolutePath.isNullOrEmpty()) {
                binding.recyclerView.postDelayed({ // 延迟50ms启动下载
                    downloadTexture(position, textureBean)
                }, 50)
                return
            } else {
                // The cached path is recorded and the item is prepared again with local set, which
                // loads the bitmap and hands it on.
                textureBean.local = file?.absolutePath ?: ""
                prepareItem(position, textureBean)
                return
            }

        } else {
            // The bitmap is decoded off the main thread. The callback runs back on Main because it
            // touches views.
            activity.lifecycle.coroutineScope.launch(Dispatchers.IO) {
                val bitmap = this@TextureBottomView.loadBitmap(textureBean.local)
                withContext(Dispatchers.Main) {
                    if (widgetType == WidgetType.TYPE_PEN.index) {
                        // A failed decode (null bitmap) leaves withContext early, so no callback
                        // fires. Here isFromAlbum is false because the bitmap came from the grid.
                        chooseBitmapCallback?.invoke(false, bitmap ?: return@withContext)
                    } else {
                        chooseTabCallback?.invoke(bitmap ?: return@withContext, id)
                    }
                }
            }
        }
        // This is reached only from the loading branch. Both cache branches return before it, so a
        // recursive call selects the item exactly once.
        toolsAdapter.selectedPosition = position
        toolsAdapter.notifyDataSetChanged()

    }

    /**
     * The download starts only if the item's view holder is currently bound. An item scrolled out
     * of view gets no download.
     */
    private fun downloadTexture(position: Int, bean: ToolsItemBean) {
        val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder is BaseViewHolder) {
            val progressItem = viewHolder.getView<CircularProgressView>(R.id.progressBar)
            SmallFileDownloader.getInstance().downloadTypedFile(
                bean.originalUrl,
                bean.originalSize, //文件大小
                DownloadTaskListener(bean, toolsAdapter),
                bean.name,
                TextureType.IMG.v
            )
        }
    }

    fun getChooseBitmapCallback(): ((isFromAlbum: Boolean, bitmap: Bitmap) -> Unit)? =
        chooseBitmapCallback

    fun getChooseTabCallback(): ((bitmap: Bitmap, id: String) -> Unit)? = chooseTabCallback

    fun getSelectedId(): String {
        // With no selection (-1), getOrNull yields null and the result is "".
        val item = toolsItems.getOrNull(toolsAdapter.selectedPosition)
        return item?.id ?: ""
    }

    fun getChangeHelper(): StickerChangeItemPanel = changeHelper.value

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false only for a foreign request code. A matching code returns true even when
        // there is no URL extra or it is blank.
        if (requestCode != this.requestCode) return false
        data?.getStringExtra("url")?.let { url ->
            if (url.isNotBlank()) {
                // The grid highlight is cleared before loading, because a picked image does not
                // belong to any grid item.
                val oldPosition = toolsAdapter.selectedPosition
                toolsAdapter.selectedPosition = -1
                toolsAdapter.notifyItemChanged(oldPosition)
                activity.lifecycle.coroutineScope.launch(Dispatchers.IO) {

                    val bitmap = this@TextureBottomView.loadBitmap(url)


                    withContext(Dispatchers.Main) {

                        if (widgetType == WidgetType.TYPE_PEN.index) {
                            chooseBitmapCallback?.invoke(true, bitmap ?: return@withContext)
                        } else {
                            // Images from outside the grid are reported with id "0".
                            chooseTabCallback?.invoke(bitmap ?: return@withContext, "0")
                        }

                    }

                }

            }
        }
        return true
    }

    fun loadImageFromUri(uri: Uri): Boolean {
        // The try covers only the launch call. Loading and decoding run later inside the
        // coroutine, and the method returns true right away.
        try {
            activity.lifecycle.coroutineScope.launch(Dispatchers.IO) {
                val bitmap = this@TextureBottomView.loadBitmap(uri)
                withContext(Dispatchers.Main) {
                    if (widgetType == WidgetType.TYPE_PEN.index) {
                        chooseBitmapCallback?.invoke(true, bitmap ?: return@withContext)
                    } else {
                        chooseTabCallback?.invoke(bitmap ?: return@withContext, "0")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    fun clearSelection() {
        val oldPosition = toolsAdapter.selectedPosition
        toolsAdapter.selectedPosition = -1
        toolsAdapter.notifyItemChanged(oldPosition)
    }

    override fun getWidgetType(): Int {
        // Moon widgets get the font item layout, and all other types get the bottom picture
        // layout.
        return if (widgetType == WidgetType.TYPE_MOON.index) {
            com.rentetia.baselibrary.R.layout.m_pc_item_font
        } else {
            R.layout.m_pc_bottom_pic
        }
    }

    override fun onToolsLoaded(tools: List<ToolsItemBean>) {
        toolsItems.clear()
        // Any tool that already has a cached file gets its path in local. prepareItem then loads
        // it straight away instead of downloading.
        tools.forEach {
            val file = MoonFileStore.instance.getImageFile(
                it.name,
                it.originalSize
            )
            val content = file?.absolutePath
            if (content.isNullOrEmpty().not()) {
                it.local = content!!
            }
        }
        // The old items are cleared and replaced by the new list, so the adapter positions match
        // the new list.
        toolsItems.addAll(tools)
        toolsAdapter.notifyDataSetChanged()
        updateBottomMargin()
    }

    private fun onCloseClick(view: FrameLayout) {
        hide()
    }

    fun setChooseBitmapCallback(callback: ((isFromAlbum: Boolean, bitmap: Bitmap) -> Unit)?) {
        this.chooseBitmapCallback = callback
    }

    fun setChooseTabCallback(callback: ((bitmap: Bitmap, id: String) -> Unit)?) {
        this.chooseTabCallback = callback
    }

    fun setRotateCallback(callback: ((angle: Double, progress: Int) -> Unit)?) {
        this.rotateCallback = callback
    }

    fun setScaleCallback(callback: ((scale: Double, progress: Int) -> Unit)?) {
        this.scaleCallback = callback
    }

    fun setTranXCallback(callback: ((tranX: Double, progress: Int) -> Unit)?) {
        this.tranXCallback = callback
    }

    fun setTranYCallback(callback: ((tranY: Double, progress: Int) -> Unit)?) {
        this.tranYCallback = callback
    }

    private fun selectTextTab(view: AppCompatTextView) {

        // Tapping the tab that is already active does nothing.
        if (binding.pictureTab.isSelected) {
            return
        }
        // resetTabs hides both containers and unbolds both tabs. Only the picture list is shown
        // again.
        resetTabs()
        binding.pictureTab.isSelected = true
        binding.recyclerView.visibility = View.VISIBLE

        binding.pictureTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        (binding.indicator.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = view.id
            endToEnd = view.id

        }.also {
            // The params are assigned back so the indicator is laid out again under the chosen
            // tab.
            binding.indicator.layoutParams = it
        }

        updateBottomMargin()
    }

    private fun selectChangeTab(view: AppCompatTextView) {
        showChangeContainer()
    }

    fun showChangeContainer() {
        // The controls are built only once, while the container is still empty. Later calls just
        // switch the tab. Unlike selectTextTab, there is no early return when this tab is already
        // active.
        if (binding.changeLi.childCount == 0) {
            // Pen widgets get a horizontal helper with only an X translation listener, styled by
            // applyPenStyle. Other types use the shared change helper with X, Y, scale and rotate
            // listeners.
            if (widgetType == WidgetType.TYPE_PEN.index) {
                StickerChangeItemViewHelp(
                    activity,
                    binding.changeLi,
                    StickerChangeItemViewHelp.StickerActionType.TYPE_HOR,
                    widgetType
                ).apply {
                    setTranListener { tranX, progress -> tranXCallback?.invoke(tranX, progress) }
                    applyPenStyle(activity, this)
                }
            } else {
                changeHelper.value.apply {
                    setTranXListener { angle, progress -> tranXCallback?.invoke(angle, progress) }
                    setTranYListener { angle, progress -> tranYCallback?.invoke(angle, progress) }
                    setScaleListener { angle, progress -> scaleCallback?.invoke(angle, progress) }
                    setRotateListener { angle, progress ->
                        rotateCallback?.invoke(angle, progress)
                    }
                    ensureAttached()
                }
            }
        }
        resetTabs()
        binding.changeTab.isSelected = true
        binding.changeLi.visibility = View.VISIBLE
        binding.changeTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        (binding.indicator.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = binding.changeTab.id
            endToEnd = binding.changeTab.id
        }.also { binding.indicator.layoutParams = it }

        updateBottomMargin()
    }

    fun applyActionInfo(actionInfoBean: ActionInfoBean) {
        // This creates the lazy change panel if it does not exist yet, whatever the widget type.
        getChangeHelper().bindActionInfo(actionInfoBean)

    }

    /**
     * Callers set one tab as selected and visible after this, so exactly one container shows.
     */
    fun resetTabs() {
        binding.pictureTab.isSelected = false
        binding.changeTab.isSelected = false
        binding.recyclerView.visibility = View.GONE
        binding.changeLi.visibility = View.GONE

        binding.pictureTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        binding.changeTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
    }

    fun applyPenStyle(context: Context, helper: StickerChangeItemViewHelp) {
        helper.apply {
            // The 17 dp bottom padding is converted to pixels for the helper.
            setBottomPadding(DensityUtils2.dpToPx(17f))
            setTitleTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.white))
            setContainerBackground(R.drawable.action_image_progress_546599_bg)
            setCenterViewBackground(R.drawable.action_shape_seekbar_center)
            setProgressBackground(R.drawable.action_image_progress_bg)
            setInputBackground(R.drawable.action_bg_chage_image)
            setInputTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.white))
        }
    }

    override fun show2() {
        // The content layout is cleared before the view is added, so this panel is its only child.
        // When the root is already attached, nothing is removed or re-added.
        if (!binding.root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(binding.root)
        }
        super.show2()
    }

    companion object {

        private const val REQUEST_CODE = 93333

        /**
         * This reads owner.binding, so it may only run after init has assigned binding. The lazy
         * field guarantees that order.
         */
        private fun createChangeHelper(
            activity: AppCompatActivity,
            owner: TextureBottomView
        ): StickerChangeItemPanel = StickerChangeItemPanel(
            activity,
            owner.binding.changeLi,
            owner.widgetType
        )

        /**
         * The permission request is sent only when the activity is a BaseCameraPermissionActivity.
         * For any other activity, the tap does nothing.
         */
        private fun openCamera(activity: AppCompatActivity, view: View) {
            (activity as? BaseCameraPermissionActivity)?.requestPicturePermission(777)
        }
    }




}
