/*
 * Shows an LCD print-parameter editor as a hideable bottom sheet inside parentView, with a sibling
 * mask view whose visibility and alpha follow the sheet's slide. showPanel(true) attaches the
 * inflated root, sizes it, loads values and wires the mask; showPanel(false) detaches it. A submit
 * collects the changed items, disables editing, shows loading and passes them to callBack.update.
 * The submitting state ends on the first of onUpdateResult or a 3-second fallback timer.
 * isSubmitting and the runnable job are the shared state that these paths check and cancel.
 */
package com.rentetia.moduledevices.module.lcd

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.CommonLoadingView
import com.rentetia.cloudslice.model.bean.PrintParamEditItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DensityUtils2
import unnamed.OnDataChangedListener
import unnamed.PrintParamsViewModel
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

class LcdParamsPanel(
    private val fragment: BaseFragment,
    private val parentView: ViewGroup,
    private val callBack: LcdParamPanel.ParamUpdateListener,
    val dataController: PrintParamsViewModel
): LcdParamPanel(dataController) {
    /**
     * Set once in init to screen height minus DensityUtils2.dp2px(88f) minus the status bar
     * height, for example 2400 - 264 - 80 = 2056. It serves as both the root view's height and the
     * sheet's peek height.
     */
    private var peekHeight = 0
    private var scrollView: NestedScrollView? = null
    private var layerTopView: View? = null
    private var bottomSheet: BottomSheetBehavior<View>? = null
    /**
     * Looked up by id in parentView's parent, and null when that parent is missing or not a
     * ViewGroup. Being lazy, the first access fixes the result for the life of the panel.
     */
    val maskView: View? by lazy { parentView.parent?.let { it as? ViewGroup }?.findViewById<View?>(R.id.masks) }

    // 提交中
    private var isSubmitting = false
    // 承接提交状态定时器
    private var runnable: Job? = null

    init {
        // peekHeight must be computed before initView runs, because later steps read it.
        peekHeight = ScreenUtils2.getScreenHeight() - DensityUtils2.dp2px(88f) - fragment.getStatusBarHeight()
        // 渲染视图
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        setRootView(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.m_devices_lcd_print_params_edit, parentView, false))
        BottomSheetBehavior.from(getRootView().findViewById<View>(R.id.previewLayout)).apply {
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}

                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded). The
                // mask is gone only at exactly -1, and its alpha is offset + 1, so -0.5 gives 0.5
                // and the peek position gives 1.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (slideOffset == -1f) {
                        maskView?.visibility = View.GONE
                    } else if (slideOffset > -1) {
                        maskView?.visibility = View.VISIBLE
                    }
                    maskView?.alpha = slideOffset + 1f
                }

            })
        }.run {
            // The sheet starts hidden and is kept in bottomSheet for every later state change.
            state = BottomSheetBehavior.STATE_HIDDEN
            bottomSheet = this
        }
        scrollView = getRootView().findViewById(R.id.scrollView)
        // 选中监听-收起
        layerTopView = getRootView().findViewById(R.id.layerTop)
        // Tapping the top layer hides the sheet, and does nothing if it is already hidden.
        layerTopView?.clickWithTrigger { bottomSheet?.run {
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                return@clickWithTrigger
            }
            state = BottomSheetBehavior.STATE_HIDDEN
        } }
        // 重置
        getRootView().findViewById<View>(R.id.resetLayout).clickWithTrigger { resetParams() }
        // 默认选中重置
        getSelectedItem()?.isSelected = true
        // 提交
        getRootView().findViewById<View>(R.id.submitTv).clickWithTrigger {  submitParams() }
        // 避免点击穿透
        getRootView().findViewById<View>(R.id.loadingLayout).clickWithTrigger {  }
        val paramListLayout = getRootView().findViewById<LinearLayout>(R.id.paramListLayout)
        // 1、打印参数配置
        dataController.prepareParamItems(getRootView().context).forEach {
            getItemViews().add(addParamItem(it, paramListLayout!!))
        }
        dataController.addListener(object : OnDataChangedListener {

            // Rebuilds the whole list from getEditParamList and resets each bean's currentV to
            // getDefaultValue2 before its view is built. loadValues then fills the new views.
            override fun onDataChanged() {
                getItemViews().clear()
                paramListLayout.removeAllViews()
                dataController.getEditParamList().forEach { bean ->
                    bean.currentV = bean.getDefaultValue2()
                    getItemViews().add(addParamItem(bean, paramListLayout!!))
                }
                // 再次刷新
                loadValues()
            }

        })
    }

    /**
     * The submit that follows the reload goes ahead only if collectChangedUpdates finds changes
     * after the rebind.
     */
    private fun resetParams() {
        dataController.reloadParams {
            rebindItems()
            submitParams()
        }
    }

    fun showPanel(isShow: Boolean) {
        if (isShow) {
            // When the root is already attached, the panel only re-expands a hidden sheet and
            // skips the sizing, adding and listener setup below.
            if (getRootView().isAttachedToWindow) {
                // 设置已显示
                if (bottomSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                return
            }
            onStateCleared()
            // 设置预览布局高度
            getRootView().layoutParams.apply {
                height = peekHeight
            }.run { getRootView().layoutParams = this }
            // 添加到父布局
            parentView.addView(getRootView())
            // 加载参数值
            loadValues()
            // 初始化尺寸，start布局
            getRootView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The peek height is applied with animation after the first layout pass. The
                    // listener then removes itself, so this runs once per attach.
                    bottomSheet?.setPeekHeight(peekHeight, true)
                    // 避免执行多次
                    getRootView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            // 遮罩点击收起
            maskView?.clickWithTrigger {
                if (bottomSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    // runCatching covers viewLifecycleOwner throwing when the fragment has no
                    // view. When the sheet is already hidden, the mask fades out of view after 400
                    // ms.
                    runCatching {
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            delay(400L)
                            maskView?.visibility = View.GONE
                            maskView?.alpha = 0f
                        }
                    }
                } else {
                    bottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        } else {
            if (getRootView().parent == null) {
                return
            }
            // Detaching clears the submitting flag and resets the mask to alpha 1 and gone, ready
            // for the next show.
            isSubmitting = false
            parentView.removeView(getRootView())
            maskView?.alpha = 1f

            maskView?.visibility = View.GONE
        }
    }

    fun refreshLoading() {
        // The flag is read once, so the spinner and the overlay both follow the same value.
        val isSub = isSubmitting
        getRootView().findViewById<CommonLoadingView>(R.id.submitLoadingView)?.run {
            if (isSub) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        // 是否展示加载状态
        getRootView().findViewById<View>(R.id.loadingLayout)?.visibility = if (isSub) View.VISIBLE else View.GONE
    }

    private fun submitParams() {
        // With no changed items this returns at once: nothing is disabled and no callback is made.
        val editList = collectChangedUpdates(fragment.requireContext()).takeIf { it.isNotEmpty() } ?: return
        // 参数编辑提交中
        isSubmitting = true
        setItemsEnabled(false)
        selectRoot()
        updateSubmitIcon()
        // 触发加载
        refreshLoading()

        // The timer starts before callBack.update, so an onUpdateResult that arrives during that
        // call can still cancel it.
        startDelayedRestore()
        callBack.update(*(editList.toTypedArray()))
    }

    fun startDelayedRestore() {
        // Cancelling any earlier job means only the latest submit's 3-second fallback can end the
        // submitting state.
        runnable?.cancel()
        runnable = fragment.lifecycleScope.launch(Dispatchers.IO) {
            delay(3000L)
            withContext(Dispatchers.Main) {
                isSubmitting = false
                onSubmitDone()
            }
        }
    }

    fun onSubmitDone() {
        runnable?.cancel()
        // Values are reloaded only once submitting is over. Items are re-enabled on the same
        // condition.
        if (!isSubmitting) {
            loadValues()
        }
        setItemsEnabled(!isSubmitting)
        updateSubmitIcon()
        //增加滚动view 顶部间距
        scrollView?.let {
            // This changes the top margin on the scroll view's existing ConstraintLayout params
            // object.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DensityUtils2.dp2px(84f)
        }

        refreshLoading()
        onStateCleared()
    }

    /**
     * Swaps the submit icon according to whether the base class reported the item as selected.
     */
    override fun selectItem(data: PrintParamEditItemBean): Boolean {
        return super.selectItem(data).also {
            if (it) {
                getRootView().findViewById<AppCompatImageView>(R.id.submitTv).setImageResource(com.rentetia.ui.R.mipmap.icon_selected)
            } else {
                getRootView().findViewById<AppCompatImageView>(R.id.submitTv).setImageResource(com.rentetia.ui.R.mipmap.e_cs_ic_menu_parameter_done_1)
            }
        }
    }

    /**
     * 返回选中的item
     */
    override fun getSelectedItem(): View? {
        return getRootView().findViewById(R.id.resetLayout)
    }

    fun onStateCleared() {
    }

    fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) {
        // Results that arrive after the timer or after the panel was hidden are ignored, because
        // isSubmitting is already false by then.
        if (!isSubmitting) {
            return
        }
        isSubmitting = false
        refreshLoading()

        runnable?.cancel()
        // On failure, the reset item is selected again and editing is re-enabled, but values are
        // not reloaded. Success goes through onSubmitDone, which reloads them.
        if (!isSuccess) {
            getSelectedItem()?.isSelected = true
            setItemsEnabled(!isSubmitting)
            updateSubmitIcon()
            return
        }
        onSubmitDone()
    }

    fun updateSubmitIcon() {
        getRootView().findViewById<AppCompatImageView>(R.id.submitTv)?.also { iv ->
            if (getSelectedItem()?.isSelected == true) {
                iv.setImageResource(com.rentetia.ui.R.mipmap.icon_selected)
            } else {
                iv.setImageResource(com.rentetia.ui.R.mipmap.e_cs_ic_menu_parameter_done_1)
            }
        }
    }
}
