/*
 * Builds a bottom-sheet print preview panel inside a fragment's container. initViews inflates the
 * layout, wires the switch and button clicks, and sets up the sheet and a two-column parameter
 * grid, which starts hidden. showPanel attaches or detaches the root view and expands the sheet,
 * and the sheet's slide callback sets the visibility and alpha of a mask view found in the
 * container's parent. loadGcodeParams fetches file parameters off the main thread and pushes the
 * filtered key/value pairs into the grid adapter. The start button reports both switch states
 * through the callback set with setBeginPrintListener.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.lcd.adapter.LcdX1PreviewAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * X1底部预览
 *
 */
class PrintPreviewPanel(private val fragment: BaseFragment, private val parent: ViewGroup, private val mDataController: PrintParamsViewModel) {
    private var previewAdapter: LcdX1PreviewAdapter? = null// 预览列表

    private lateinit var rootView: View// 根布局
    private var layerTopView: View? = null//点击展开预览

    //预览
    private var recyclerView: RecyclerView? = null//预览列表
    /**
     * Resolved on first use from the container's own parent, so it is null when that parent is not
     * a ViewGroup or has no view with the masks id; every use is null-safe.
     */
    val maskView by lazy {
        val parent = parent.parent as? ViewGroup
        parent?.findViewById<View>(R.id.masks)
    }//蒙版
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null//底部预览布局

    private var binding: PrintPreviewLayoutBinding? = null

    /**
     * Runs initViews at construction, so the fragment must already have a context, because
     * requireContext throws otherwise.
     */
    init {
        initViews()
    }

    /**
     * 加载gcode预览参数
     */
    fun loadGcodeParams(id: String) {
        // The service lookup and fetch run on the IO dispatcher inside the fragment's lifecycle
        // scope; the adapter update switches to Main because it touches views.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val fileService = DRouter.build(PrintFileService::class.java).getService()
            val parameters =
                fileService?.fetchGcode(id)?.result
            withContext(Dispatchers.Main) {
                val previewChips: MutableList<Pair<String, Any?>> = ArrayList()
                // Keeps a key only when the adapter's config name for it is not "--". If the
                // adapter is null, the config and its name are null and every key is kept. A null
                // fetch result leaves the list empty, so setNewData clears the grid.
                parameters?.kvParams?.forEach {
                    val parameterConfig = previewAdapter?.buildParameterConfig(it.key, getFragment().requireContext())
                    if (parameterConfig?.name != "--") {
                        previewChips.add(it.key to it.value)
                    }
                }
                previewAdapter?.setNewData(previewChips)
            }
        }
    }

    fun getFragment(): BaseFragment {
        return fragment
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        binding = PrintPreviewLayoutBinding.inflate(LayoutInflater.from(fragment.requireContext()), parent, false).apply {
            rootView = root
        }
        LayoutInflater.from(fragment.requireContext()).inflate(R.layout.m_devices_lcd_print_params_preview_x1, parent, false)

        layerTopView = rootView.findViewById(R.id.layerTop)
        // Toggles the sheet between expanded and hidden; any state other than expanded, such as
        // collapsed, goes to expanded.
        layerTopView?.clickWithTrigger {
            Tracker.instance.trackDeviceListClick(mDataController.boxInfo.deviceName, "7")
            bottomSheetBehavior?.apply {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        // Each switch keeps its on/off state only in its selected flag, which bindTypeState sets
        // and the start button reads.
        binding?.giveSwitch?.clickWithTrigger {
            binding?.giveSwitch?.isSelected = binding?.giveSwitch?.isSelected?.not() ?: false
        }
        binding?.hotSwitch?.clickWithTrigger {
            binding?.hotSwitch?.isSelected = binding?.hotSwitch?.isSelected?.not() ?: false
        }
        binding?.tvCancel?.clickWithTrigger {
            showPanel(false)
        }
        binding?.tvStartPrint?.clickWithTrigger {
            // A missing binding or switch is reported as false.
            beginPrint?.invoke(binding?.giveSwitch?.isSelected ?: false, binding?.hotSwitch?.isSelected ?: false)
        }
        previewAdapter = LcdX1PreviewAdapter(ArrayList(), 1)
        previewAdapter?.setLightDelayOn(mDataController.boxInfo.isR009OrR012())
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById<View>(R.id.previewLayout)).apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    //处理蒙板
                    if (slideOffset > -1) {
                        maskView?.visibility = View.VISIBLE
                    } else if (slideOffset == -1f) {
                        maskView?.visibility = View.GONE
                    }
                    maskView?.alpha = slideOffset + 1
                }
            })
            // 是否可隐藏,默认false，需要使用STATE_HIDDEN状态，需要设置为ture
            isHideable = true
            // Starts hidden so the panel appears only after showPanel(true) expands it.
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        recyclerView = rootView.findViewById(R.id.recyclerView)
        val layoutParams = recyclerView?.layoutParams
        val ratio = if (mDataController.boxInfo.isR012()) 0.5 else 0.4
        // Fixes the grid height to a share of the screen: on a 2000 px screen an R012 box gets
        // 1000 px and other boxes get 800 px.
        layoutParams?.height = (ScreenUtils2.getScreenHeight() * ratio).toInt()
        recyclerView?.layoutParams = layoutParams
        recyclerView?.apply {
            layoutManager = GridLayoutManager(fragment.requireContext(), 2)
            adapter = previewAdapter
        }
    }

    private var beginPrint: ((Boolean, Boolean) -> Unit)? = null
    fun setBeginPrintListener(callback: ((Boolean, Boolean) -> Unit)?) {
        this.beginPrint = callback
    }

    fun setControlVisible(canControl: Boolean) {
        binding?.controlLayout?.visibility = if (canControl) View.VISIBLE else View.GONE
    }

    fun bindTypeState(afuInsert: Boolean, give: Boolean, hot: Boolean) {
        // The title is HyperFeed for R012 boxes and AFU otherwise, followed by the settings string
        // and a colon. The switches are refreshed only when the AFU row is shown.
        val afuFunction = if (mDataController.boxInfo.isR012()) "HyperFeed" else "AFU"
        binding?.tvAfuTitle?.text = "${afuFunction}${fragment.getString(com.rentetia.baselibrary.R.string.setting_text)}:"
        if (afuInsert) {
            binding?.afuLayout?.visibility = View.VISIBLE
            binding?.giveSwitch?.isSelected = give
            binding?.hotSwitch?.isSelected = hot
        } else {
            binding?.afuLayout?.visibility = View.GONE
        }
    }

    fun showPanel(isShow: Boolean) {
        if (isShow) {
            // A null parent means the view is not attached, so the mask click and layout listener
            // are set only on attach. After showPanel(false) removes the view, they are set again
            // on the next show.
            if (rootView.parent == null) {
                //设置蒙板点击
                maskView?.clickWithTrigger {
                    // When the sheet is already hidden, the mask is cleared after a 400 ms delay,
                    // and runCatching absorbs the exception viewLifecycleOwner throws when the
                    // fragment has no view. Otherwise the sheet is hidden and onSlide fades the
                    // mask.
                    if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                        runCatching {
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                delay(400L)
                                maskView?.visibility = View.GONE
                                maskView?.alpha = 0f
                            }
                        }
                    } else {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }

                parent.addView(rootView)
                rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Waits for the first layout so that rootView.height is measured, then
                        // expands a hidden sheet and uses that height as the peek height. Removing
                        // the listener limits this to one pass per attach.
                        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        bottomSheetBehavior?.setPeekHeight(rootView.height, true)
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            } else {
                // Already attached: the sheet is expanded only if hidden, and any other state is
                // left unchanged.
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else {
            if (rootView.parent != null) {
                // Removing the view bypasses onSlide, so the mask is reset here directly: hidden,
                // with its alpha restored to 1.
                parent.removeView(rootView)
                maskView?.alpha = 1f
                maskView?.visibility = View.GONE
            }
        }
    }
}
