/*
 * Shows a bottom-sheet panel that previews LCD print parameters inside the given parent, and
 * handles opening, closing and refreshing it. Construction inflates the layout once, fills a
 * two-column grid from the view model's parameter items, refreshes the grid on every view-model
 * data change, and starts the sheet hidden. setPreviewVisible attaches or detaches the root view.
 * On the first attach, a one-shot layout listener expands the sheet. A mask view next to the
 * parent fades with the sheet's slide offset, and taps on it or on the top bar open or close the
 * sheet. syncParams copies device values into the items.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.LcdParamsIndex
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.lcd.adapter.LcdPreviewAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * LCD 打印参数预览面板
 *
 * 负责管理 LCD 设备参数预览面板的视图、展开/收起以及参数同步
 */
class LcdPreviewPanel(
    private val fragment: BaseFragment,
    private val parent: ViewGroup,
    private val mDataController: PrintParamsViewModel
) {

    /**
     * Assigned in initViews, which runs from init, so it is set once construction finishes.
     */
    lateinit var rootView: View

    // 当前设备参数列表适配器
    private var adapter: LcdPreviewAdapter? = null

    private var recyclerView: RecyclerView? = null

    private var layerTopView: View? = null

    // 遮罩视图
    val maskView: View? by lazy {
        // Looked up only on first use. It is null when the parent's own parent is not a ViewGroup
        // or has no view with the masks id.
        parent.findMaskView()
    }

    // 底部抽屉行为控制
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    init {
        initViews()
    }

    /**
     * Searches the receiver's parent, not the receiver, so the mask is a sibling of the panel's
     * container.
     */
    private fun ViewGroup.findMaskView(): View? {
        return this.parent.let {
            if (it is ViewGroup) {
                it.findViewById(R.id.masks)
            } else {
                null
            }
        }
    }

    private fun onLayerTopClick(view: View) {
        // Toggles the sheet. Only the expanded state hides it; any other state, such as collapsed,
        // dragging or hidden, expands it.
        Tracker.instance.trackDeviceListClick(mDataController.boxInfo.deviceName, "7")
        // 通过状态打开
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * When the sheet is already hidden, a tap only fades out the mask that is still showing.
     * Otherwise the tap hides the sheet, and onSlide removes the mask as the sheet slides away.
     */
    private fun onMaskClick(view: View) {
        // 通过状态关闭
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
            // 延迟隐藏遮罩
            runCatching {
                // runCatching catches the IllegalStateException that viewLifecycleOwner throws
                // when the fragment has no view, so a late tap does not crash.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Waits 400 ms before removing the mask.
                    delay(400)
                    maskView?.visibility = View.GONE
                    maskView?.alpha = 0f

                }
            }
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * 获取参数的当前值
     */
    fun getParamValue(key: String): Int {
        // INIT_EXPOSURE and DELAY_LIGHT are divided by 1000 with integer division. For example, a
        // raw value of 2500 gives 2, and a missing value gives 10 for INIT_EXPOSURE and 1 for
        // DELAY_LIGHT. PRINT_EXPOSURE is returned as is, or 1000 if missing. Any other key
        // defaults to 1.
        if (key == LcdParamsIndex.INIT_EXPOSURE.value) {
            return (mDataController.lcdIotInfo?.getKeyValue(key) ?: 10000).toInt() / 1000
        }
        if (key == LcdParamsIndex.DELAY_LIGHT.value) {
            return (mDataController.lcdIotInfo?.getKeyValue(key) ?: 1000).toInt() / 1000
        }
        if (key == LcdParamsIndex.PRINT_EXPOSURE.value) {
            return (mDataController.lcdIotInfo?.getKeyValue(key) ?: 1000).toInt()
        }
        return (mDataController.lcdIotInfo?.getKeyValue(key) ?: 1).toInt()
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // Create bottom sheet view
        rootView = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.m_devices_lcd_print_params_preview, parent, false)

        // 设置顶部按钮点击事件
        layerTopView = rootView.findViewById(R.id.layerTop)
        // Tapping the top bar toggles the sheet between expanded and hidden.
        layerTopView?.clickWithTrigger(block = ::onLayerTopClick)

        // 初始化列表
        adapter =
            LcdPreviewAdapter(mDataController.prepareParamItems(fragment.context), 1)

        // Any data change in the view model redraws the whole grid rather than only the changed
        // items.
        mDataController.addListener(object : OnDataChangedListener {
            override fun onDataChanged() {
                adapter?.notifyDataSetChanged()
            }
        })

        // 设置 bottom sheet 的行为
        bottomSheetBehavior = BottomSheetBehavior.from<View>(rootView.findViewById(R.id.previewLayout))
        // 底部抽屉事件监听
        val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                // 滑动过程 偏移
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float
                ) {
                    // 遮罩可见性和透明度管理
                    if (slideOffset > -1) {
                        // 底部抽屉可见：显示遮罩
                        maskView?.visibility = View.VISIBLE
                    } else if (slideOffset == -1f) {
                        // 底部抽屉完全隐藏：隐藏遮罩
                        maskView?.visibility = View.GONE
                    }

                    // The offset is -1 when the sheet is hidden and 0 when it is collapsed, so
                    // alpha runs from 0 to 1 between them. For example, an offset of -0.5 gives
                    // alpha 0.5.
                    maskView?.alpha = slideOffset + 1
                }

                // 滑动状态改变
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                }
            }
        // The callback is added before the state is set, so the mask follows the sheet from the
        // start.
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
        // The sheet accepts STATE_HIDDEN only while it is hideable, so hideable must be set first.
        bottomSheetBehavior!!.isHideable = true
        // Starting hidden is what makes the first setPreviewVisible(true) expand the sheet from
        // its layout listener.
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN


        recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.let {
            // The grid has two columns.
            it.layoutManager = GridLayoutManager(fragment.requireContext(), 2)
            it.adapter = adapter
        }
    }

    /**
     * 同步所有参数的当前值
     */
    fun syncParams() {
        // Counts the items whose value changed, so the grid is redrawn only if at least one value
        // differs.
        var deltaNum = 0
        // Each item's currentV is compared with the converted device value from getParamValue and
        // overwritten when they differ.
        mDataController.prepareParamItems(fragment.context).forEach { data ->
            val newVal = getParamValue(data.key)
            newVal.takeIf {
                data.currentV != it
            }?.also {
                data.currentV = newVal
                deltaNum++
            }
        }
        if (deltaNum>0) adapter?.notifyDataSetChanged()
    }

    /**
     * 显示或隐藏参数预览面板
     */
    fun setPreviewVisible(isShow: Boolean) {
        // Hiding detaches the root view and resets the mask to alpha 1 and gone, so the next show
        // starts from that state.
        if(!isShow) {
            if (rootView.parent != null) {
                parent.removeView(rootView)
                maskView?.alpha = 1f
                maskView?.visibility = View.GONE
            }
            return
        }

        // 初次打开
        if (rootView.parent == null) {
            // 设置遮罩点击事件
            maskView?.clickWithTrigger(block = ::onMaskClick)
            // 添加到父视图
            parent.addView(rootView)
            // The sheet can only be expanded, and its peek height set, after the root view has
            // been laid out and has a height. The listener removes itself after the first layout
            // pass so this runs once per attach.
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (bottomSheetBehavior != null) {
                        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        // Sets the peek height to the root view's full measured height and
                        // animates the change.
                        bottomSheetBehavior!!.setPeekHeight(rootView.height, true)
                    }

                    // 移除监听器
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            // When the view is already attached, the sheet is reopened if it is hidden and the
            // values are refreshed. The first-attach branch does not call syncParams.
            if (bottomSheetBehavior != null) {
                if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            syncParams()
        }
    }
}
