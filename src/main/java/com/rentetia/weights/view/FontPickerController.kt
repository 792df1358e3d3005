/*
 * Shows a six-column grid of fonts inside a given parent view and turns a tapped font into a
 * Typeface for the owner. Construction wires the grid, requests the font list of type 3 for the
 * widget type, adds a manual system-default entry and selects position 0. A tap on an idle or
 * finished item goes to selectItem, which reuses a stored font file or starts a download whose
 * FontDownloadListener writes progress and the local path back into the item. A built Typeface is
 * handed to chooseCallback together with the item id, and upDateData fires after a non-empty list
 * is appended.
 */
package com.rentetia.weights.view

import android.graphics.Typeface
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.ui.CircularProgressView
import com.rentetia.weights.R
import com.rentetia.weights.bean.ToolsBean
import com.rentetia.weights.bean.ToolsItemBean
import java.io.File
import unnamed.DefaultTaskListener
import unnamed.MoonFileStore
import unnamed.ResultCallback2
import unnamed.Throttle
import unnamed.ToolListPresenter

class FontPickerController(
    context: AppCompatActivity,
    val parentView: ViewGroup,
    val widgetType: Int
) {
    /**
     * Built lazily on first access, which the init block triggers, so the grid exists before
     * attachToParent is called.
     */
    private val recyclerView: RecyclerView by lazy {
        createRecyclerView(context)
    }

    private fun createRecyclerView(context: AppCompatActivity): RecyclerView {
        return RecyclerView(context)
    }

    private val requester = ToolListPresenter()

    private val adapter : CommonToolsAdapter by lazy {
        createAdapter()
    }

    /**
     * Sets the highlighted index and redraws every row; scrollToId can pass -1 here to highlight
     * nothing.
     */
    fun selectPosition(index: Int){
        adapter.selectedPosition = index
        adapter.notifyDataSetChanged()
    }

    protected fun createAdapter(): CommonToolsAdapter {
        return CommonToolsAdapter(getItemLayoutRes(), widgetType)
    }

    /**
     * Image widgets get the image-style font row layout; every other widget type gets the other
     * layout.
     */
    fun getItemLayoutRes() : Int{
        return if(widgetType==CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index){
            com.rentetia.baselibrary.R.layout.m_image_item_font
        }else{
            com.rentetia.baselibrary.R.layout.m_pc_item_font
        }
    }

    /**
     * Replaces whatever the parent currently holds, but only while the grid is not attached to a
     * window, so repeated calls keep the existing view.
     */
    fun attachToParent() {
        if (!recyclerView.isAttachedToWindow) {
            parentView.removeAllViews()
            parentView.addView(recyclerView)
        }
    }

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 6)
        recyclerView.adapter = adapter

        // A tap counts only on the pictureLayout child, at most once per 500 ms, and only when
        // progress is -1 (idle) or 100 (finished), so a font mid-download cannot be re-tapped.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if(Throttle.tryAcquire(500)){
                if (view.id== R.id.pictureLayout) {
                    if (adapter != null) {
                        val item = adapter.getItem(position) as ToolsItemBean?
                        if (item != null) {
                            if(item.progress == -1 || item.progress == 100){
                                selectItem(position,item)
                            }
                        }
                    }
                }
            }
        }

        loadTools(3)

        // ======== 手动添加“系统默认”选项 ========
        val defaultItem = ToolsItemBean(playType = TextureType.TXT.v)
        adapter.addData(defaultItem)

        // 默认选中系统字体
        adapter.selectedPosition = 0
    }

    /**
     * 加载资源
     * @param type 资源类型
     */
    fun loadTools(type: Int) {
        // Errors are ignored, and a null or empty list leaves the grid as it is without firing
        // upDateData.
        requester.requestTools(widgetType,type, object : ResultCallback2<SimpleResponseBean<ToolsBean>>{
            override fun onSuccess(response: SimpleResponseBean<ToolsBean>?) {
                // 更新UI
                val list = response?.result?.list
                if (list != null && list.isNotEmpty()) {
                    appendItems(list)
                    upDateData?.invoke()
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {

            }
        })
    }

    /**
     * Invoked only after a non-empty server list has been appended.
     */
    public var upDateData :(() -> Unit)?=null

    /**
     * Marks each item that already has a stored font file of the same name and size with that
     * file's path, so selecting it later skips the download; other items keep their existing local
     * value.
     */
    fun appendItems(list: List<ToolsItemBean>) {
        for (item in list) {
            val file = MoonFileStore.getFontFile(item.name, item.originalSize)
            if (file != null) {
                val filePath = file.absolutePath
                if (!filePath.isNullOrEmpty()) {
                    item.local = filePath
                }
            }
        }
        adapter.addData(list)
    }

    /**字体资源下载监听 */
    class FontDownloadListener(private val toolsItem: ToolsItemBean?, private val adapter: CommonToolsAdapter?) : DefaultTaskListener() {
        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            // The float is truncated, so 99.9 shows as 99. A value of exactly 100 is skipped here,
            // and only onCompleted sets 100.
            val p = progress.toInt()
            if (p != 100) {
                toolsItem?.progress = p
                adapter?.notifyDataSetChanged()
            }
        }

        /**
         * Progress becomes 100 even without a file; in that case local is left unchanged and no
         * redraw is triggered here.
         */
        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            val fontLocal = file?.absolutePath ?: ""
            toolsItem?.progress = 100
            if (!fontLocal.isEmpty()) {
                toolsItem?.local = fontLocal
                adapter?.notifyDataSetChanged()
            }
        }

        /**
         * Going back to -1 makes the item tappable again, so the user can retry.
         */
        override fun onError(taskId: Int, tag: String, e: Exception) {
            toolsItem?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        /**
         * Progress 0 is neither -1 nor 100, so a paused item ignores taps until another callback
         * changes its progress.
         */
        override fun onPaused(taskId: Int, tag: String) {
            toolsItem?.progress = 0
            adapter?.notifyDataSetChanged()
        }

        /**
         * Start reports -1 like an idle item; the first progress value below 100 then blocks
         * further taps.
         */
        override fun onStart(taskId: Int, tag: String) {
            toolsItem?.progress = -1
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * A download starts only when the row currently has a bound BaseViewHolder; for a row without
     * one, nothing happens.
     */
    private fun downloadFont(position: Int, toolsItem: ToolsItemBean) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder is BaseViewHolder) {
            val progressBar = holder.getView<CircularProgressView>(R.id.progressBar)
            val listener: FontDownloadListener = FontDownloadListener(toolsItem, adapter)
            SmallFileDownloader.getInstance().downloadTypedFile(
                toolsItem.originalUrl,
                toolsItem.originalSize,
                listener,
                toolsItem.name,
                TextureType.TXT.v
            )
        }
    }

    /**
     * Receives the built Typeface and the tapped item's id, or "0" when the adapter has no item at
     * that position.
     */
    var chooseCallback:((Typeface,toolId:String)->Unit)? = null

    /**
     * A null id highlights nothing (-1), and a blank id selects position 0. An id missing from the
     * data also falls back to 0, so "abc" with no match selects the default entry.
     */
    fun scrollToId(selectedId: String?) {
        var index = -1
        if (selectedId == null) {
            index = -1
        } else if (selectedId.isBlank()) {
            index = 0
        } else {
            val items = adapter.data
            for (i in items.indices) {
                if (selectedId.equals(items[i].id)) {
                    index = i
                    break
                }
            }
            if (index < 0) {
                index = 0
            }
        }
        selectPosition(index)
    }

    /**
     * Items with a URL but no local path first try the file store. If no file is found, the
     * download is posted 50 ms later and selection stops, so the user taps again once it finishes.
     */
    fun selectItem(position: Int, toolsItem: ToolsItemBean){

        if (toolsItem.originalUrl.length > 0 && toolsItem.local.isBlank()) {
            val byteArray = MoonFileStore.getFontFile(toolsItem.name,toolsItem.originalSize)

            if (byteArray == null || byteArray.absolutePath.isNullOrEmpty()) {
                recyclerView.postDelayed({
                    downloadFont(position, toolsItem)
                }, 50)
                return
            }
            toolsItem.local = byteArray.absolutePath ?: ""
        }

        var typeface: Typeface? = null
        // Position 0 always uses the system default font, whatever path the item holds.
        if(position==0){
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }else{
            try {
                // A missing or unreadable file throws here; the trace is printed and typeface
                // stays null.
                typeface = Typeface.createFromFile(toolsItem.local)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clearing local makes the next tap on an item with a URL look up or download the file
        // again.
        if (typeface == null) {
            toolsItem.local = ""
            adapter.notifyDataSetChanged()
            return
        }

        // The highlight moves only after a typeface was built successfully.
        selectPosition(position)

        val callback = chooseCallback
        if (callback != null) {
            val toolId = adapter.getItem(position)?.id ?: "0"
            callback.invoke(typeface, toolId)
        }
    }
}
