/*
 * Base for a bottom-sheet panel inside a ContainerParentView. It sets up the sheet's
 * BottomSheetBehavior and keeps floatingView's bottom margin just above the sheet, both while it
 * slides and after layout. show2 registers a one-shot margin update and then expands the sheet
 * after 300 ms. hide moves the sheet to hidden. Both report the expanded flag through
 * bottomSheetStatusListener. Subclasses supply getWidgetType and receive non-empty tool lists in
 * onToolsLoaded after loadTools. DownloadTaskListener writes download progress into a
 * ToolsItemBean and refreshes the tools adapter.
 */
package com.rentetia.weights.view

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.weights.bean.ToolsBean
import com.rentetia.weights.bean.ToolsItemBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import unnamed.ContainerParentView
import unnamed.DefaultTaskListener
import unnamed.DensityUtils
import unnamed.ResultCallback2
import unnamed.ToolListPresenter

/**
 * <pre>
 *     desc   : 公共模块容器中使用的底部控制视图
 * </pre>
 */
abstract class CommonContainerBottomBaseView(val activity: AppCompatActivity, val parentView: ContainerParentView) {

    /**
     * Invoked with false by hide and with true by show2's delayed expansion. Sheet state changes
     * caused by dragging do not call it.
     */
    var bottomSheetStatusListener: ((isExpanded: Boolean) -> Unit)? = null

    /**
     * Gap in pixels kept between the floating view and the top edge of the sheet.
     */
    val peekMargin: Int = DensityUtils.dp2px(12)

    //工具列表
    private val toolsRepository = ToolListPresenter()
    val toolsItems = ArrayList<ToolsItemBean>()
    /**
     * getWidgetType is open. The lazy delegate defers the call until first use, after a subclass
     * has finished construction.
     */
    val toolsAdapter: CommonToolsAdapter by lazy { createToolsAdapter(this) }

    /**
     * Each index is compared with the plain Int widget types passed around, for example by
     * CommonAlignHelper. The default getWidgetType value of 0 matches none of them.
     */
    enum class WidgetType(val index: Int) {
        TYPE_MOON(1),
        TYPE_IMAGE(2),
        TYPE_PEN(6)
    }

    open fun getWidgetType(): Int {
        return 0
    }

    //底部抽屉的行为
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
        private set

    init {
        //底部抽屉
        bottomSheetBehavior = BottomSheetBehavior.from(parentView.bottomSheetLayout)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the sheet reaches hidden, the bottom nav's current tab is reselected.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 底部抽屉关闭的时候清除上次选中的 区块
                    parentView.bottomNavView.reselectTab(parentView.bottomNavView.currentIndex)
                }
            }

            // slideOffset runs from 0 at collapsed to 1 at expanded, and from 0 down to -1 toward
            // hidden. Example with sheet height 1000, peek 600 and peekMargin 36: offset 0.5 gives
            // 36 + 200 + 600 = 836, offset -0.5 gives 36 + 600 - 300 = 336, and -1 leaves just 36.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val layoutParams = parentView.floatingView.layoutParams as ConstraintLayout.LayoutParams
                val peekHeight = bottomSheetBehavior?.peekHeight?:0
                if (peekHeight > 0 && bottomSheet.height > peekHeight){
                    if(slideOffset > 0){
                        layoutParams.bottomMargin = peekMargin + ((bottomSheet.height - peekHeight) * slideOffset).toInt() + peekHeight
                    }else{
                        layoutParams.bottomMargin = peekMargin + peekHeight + (peekHeight * slideOffset).toInt()
                    }
                }else{
                    // When the sheet is no taller than the peek, it is treated as a single span:
                    // offset 0 gives height + peekMargin, and -1 gives peekMargin.
                    layoutParams.bottomMargin = peekMargin + (bottomSheet.height * slideOffset).toInt() + bottomSheet.height
                }
                parentView.floatingView.layoutParams = layoutParams
            }
        })
        // 底部抽屉的折叠高度
        bottomSheetBehavior?.peekHeight = DensityUtils.dp2px(200)
        // 允许底部抽屉隐藏
        bottomSheetBehavior?.isHideable = true
    }

    //刷新工具列表
    fun loadTools(widgetType: Int, type: Int) {
        // Failures are dropped. A null response, result or list, or an empty list, never reaches
        // onToolsLoaded.
        toolsRepository.requestTools(widgetType, type, object : ResultCallback2<SimpleResponseBean<ToolsBean>>{
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {

            }

            override fun onSuccess(t: SimpleResponseBean<ToolsBean>?) {
                t?.result?.list?.apply {
                    if (this.isNotEmpty()) onToolsLoaded(this)
                }
            }
        })
    }

    /**
     * Hook for subclasses. The base does nothing with the list and does not fill toolsItems.
     */
    open fun onToolsLoaded(list: List<ToolsItemBean>) {

    }

    /**
     * 获取bitmap
     */
    fun loadBitmap(str: Any): Bitmap? {
        // submit().get() blocks until the load finishes. Any failure, including the exception
        // Glide throws for a call on the main thread, returns null, so this must be called off the
        // main thread.
        return try { com.bumptech.glide.Glide.with(activity).asBitmap().load(str).submit().get() } catch (ignore: Throwable) { null }
    }

    /** Content is built when a panel is created; a panel that refreshes on each opening overrides this. */
    open fun initContent() {}

    /**
     * Needs isHideable, set in init, for STATE_HIDDEN to be accepted.
     */
    open fun hide() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetStatusListener?.invoke(false)
    }

    // 异步执行的view可以设置最大高度400
    fun bindHeightLimit(view: View) {
        // Runs on every layout pass of the view's tree and caps its height at 400 dp. Once the cap
        // is applied the height no longer exceeds it, so later passes change nothing.
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            limitHeight(view)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        // ViewDetachListener removes the layout listener when the view leaves its window.
        view.addOnAttachStateChangeListener(ViewDetachListener(view, onGlobalLayoutListener))
    }

    open fun show2() {
        updateBottomMargin()

        // The margin listener is registered first so it catches the next layout pass. Expansion
        // follows 300 ms later.
        parentView.rootLayout.postDelayed({
            // 延迟展开底部抽屉
            expandSheet(this)
        }, 300)
    }

    fun updateBottomMargin() {
        val constraintLayout = parentView.bottomSheetLayout
        // One-shot: it removes itself after the first layout pass. Only the expanded and collapsed
        // states move the margin; any other state leaves it unchanged.
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layoutParams = parentView.floatingView.layoutParams as ConstraintLayout.LayoutParams
                // A sheet taller than the peek uses its full height when expanded and the peek
                // height when collapsed. A shorter sheet uses its own height in both states.
                if (constraintLayout.height > (bottomSheetBehavior?.peekHeight?:0)){
                    if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED){
                        layoutParams.bottomMargin = constraintLayout.height + peekMargin
                        parentView.floatingView.layoutParams = layoutParams
                    }else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED){
                        layoutParams.bottomMargin = (bottomSheetBehavior?.peekHeight?:0) + peekMargin
                        parentView.floatingView.layoutParams = layoutParams
                    }
                }else{
                    if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED){
                        layoutParams.bottomMargin = constraintLayout.height + peekMargin
                        parentView.floatingView.layoutParams = layoutParams
                    }else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED){
                        layoutParams.bottomMargin = constraintLayout.height + peekMargin
                        parentView.floatingView.layoutParams = layoutParams
                    }
                }
                constraintLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    companion object {

        private fun createToolsAdapter(base: CommonContainerBottomBaseView): CommonToolsAdapter {
            return CommonToolsAdapter(base.getWidgetType())
        }

        // 如果内容高度超过设定的最大高度，则设置高度为最大高度
        private fun limitHeight(view: View) {
            if (view.height > DensityUtils.dp2px(400)) {
                val layoutParams = view.layoutParams
                layoutParams.height = DensityUtils.dp2px(400)
                view.layoutParams = layoutParams
            }
        }

        private fun expandSheet(base: CommonContainerBottomBaseView) {
            base.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            base.bottomSheetStatusListener?.invoke(true)
        }

    }

    class DownloadTaskListener(textureBean: ToolsItemBean?, mAdapter: CommonToolsAdapter?) : DefaultTaskListener() {

        val toolsItem: ToolsItemBean? = textureBean
        val toolsAdapter: CommonToolsAdapter? = mAdapter

        override fun onCanceled(taskId: Int, tag: String) {
            // Progress -1 marks a cancelled or failed download, 0 a started one, and 100 a
            // finished one.
            toolsItem?.progress = -1
            toolsAdapter?.notifyDataSetChanged()
        }

        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            // Truncation to Int means 99.9 shows as 99. A reported 100 is skipped here, so only
            // onCompleted sets it.
            if (progress.toInt() != 100) {
                toolsItem?.progress = progress.toInt()
                toolsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onError(taskId: Int, tag: String, e: java.lang.Exception) {
            toolsItem?.progress = -1
            toolsAdapter?.notifyDataSetChanged()
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            val path = file?.absolutePath ?: ""
            toolsItem?.progress = 100
            // Progress becomes 100 either way, but the path is stored and the adapter refreshed
            // only when a file path came back.
            if (path.isNotEmpty()) {
                toolsItem?.local = path
                toolsAdapter?.notifyDataSetChanged()
            }
        }

        override fun onStart(taskId: Int, tag: String) {
            toolsItem?.progress = 0
            toolsAdapter?.notifyDataSetChanged()
        }
    }

}
