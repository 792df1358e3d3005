/*
 * Shows a loaded 3D model in a GL surface with a tabbed panel of slicing parameters below it, and
 * starts slicing from the toolbar. One SliceSettingPresenter, created with the fragment, shares a
 * single SliceSettingState with the tab controller and the device dialog. The presenter gets the
 * model from the arguments or an action bundle and calls back through view methods such as
 * onStlObjectLoaded, onPrinterParamsChanged and onMatrixChanged, which forward to
 * StlRenderController. The bottom navigation bar picks which panel SliceTabController shows, and
 * the controller reports tab enablement and panel visibility back so the fragment can update the
 * bar and the GL view. A successful slice opens the next screen through SliceRouter and finishes
 * the host activity.
 */
package com.rentetia.modulecloudslice.module.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.baselibrary.weight.BottomNavigationView
import com.rentetia.modulecloudslice.module.setting.mvpcontract.IRenderNotify
import com.rentetia.modulecloudslice.module.setting.mvpcontract.SliceSettingPresenter
import com.rentetia.renderlibrary.PrinterParams
import com.rentetia.renderlibrary.stl.MyGLSurfaceView
import com.rentetia.renderlibrary.stl.STLObject

import unnamed.BaseFragment
import unnamed.DensityUtils
import org.greenrobot.eventbus.EventBus
import unnamed.KeyboardUtils
import unnamed.LoadingDialog2
import unnamed.MvpPresenter
import unnamed.SliceDialog
import unnamed.SliceRouter
import unnamed.SliceSettingContract
import unnamed.SliceSettingState
import unnamed.SliceTabController
import unnamed.StatusBarUtils
import unnamed.StlRenderController
import unnamed.ViewClickUtils
import unnamed.AppConfig

/**
 * 文件名：SliceSettingFragment
 * 描述：切片参数设置页。
 *
 * @property presenter 当前页面 Presenter。
 */
class SliceSettingFragment : BaseFragment(), SliceSettingContract.SliceSettingView {
    companion object {
        /**
         * 创建切片页实例。
         *
         * @return 切片设置页 Fragment。
         */
        @JvmStatic
        fun newInstance(): SliceSettingFragment {
            return SliceSettingFragment()
        }
    }

    /**
     * Assigned in init, so it is already set when onCreate and getMvpPresenter run.
     */
    lateinit var presenter: SliceSettingContract.SliceSettingPresenter2
    /**
     * One instance is passed to the presenter, the tab controller and the device dialog, so a
     * change made through any of them is visible to the others.
     */
    private val renderState = SliceSettingState()
    /**
     * Both stay null until initView runs, which is why every later use goes through a safe call.
     */
    private var stlController: StlRenderController? = null
    private var stlView: MyGLSurfaceView? = null
    /**
     * Natural height of iconIv, measured in initView and passed to the all-params and other
     * panels; it stays 0 when the view is absent.
     */
    private var iconHeight = 0

    private val menuItems = ArrayList<BottomNavigationView.BottomMenuItem>()
    /**
     * Created on first use and then reused for every later showing.
     */
    private var sliceDialog: SliceDialog? = null
    private var loadingDialog: LoadingDialog2? = null
    private var tabController: SliceTabController? = null

    /**
     * Runs at construction, before any lifecycle callback, so the presenter exists before the base
     * class asks for it.
     */
    init {
        presenter = SliceSettingPresenter(this, renderState)
    }

    override fun getMvpPresenter(): MvpPresenter? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers as an EventBus subscriber before the base onCreate runs.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        addLifecyclePresenter(presenter)
        // Arguments are null when the fragment comes from newInstance, which sets none, and then
        // no model is loaded here.
        arguments?.let {
            loadModelFromBundle(it)
        }

    }

    /**
     * Either value is null when its key is missing, and both are passed to the presenter
     * unchanged.
     */
    private fun loadModelFromBundle(bundle: Bundle) {
        val stlData = bundle.getSerializable("stlData") as STLObject?
        val modelInfo = bundle.getSerializable("modelInfo") as SimpleModelInfo?
        bundle.remove("stlData")
        presenter.setModel(stlData, modelInfo)

    }
    /**
     * Action 1 loads the model carried in the bundle and then starts slicing, and 2 refreshes
     * device info. Any other value is ignored, including 0, which getInt returns when the key is
     * absent.
     */
    override fun onAction(bundle: Bundle) {
        val action = bundle.getInt("Action")
        when (action) {
            1 -> {
                loadModelFromBundle(bundle)
                startSlice()
            }
            2 -> {
                presenter.refreshDeviceInfo()
            }
        }
    }

    /**
     * Sends the host listener a bundle with Action 1 for a slice and -1 otherwise; nothing is sent
     * when no listener is set.
     */
    override fun sendSliceAction(isSlice: Boolean) {
        actionListener?.run {
            onAction(Bundle().apply {
                putInt("Action", if(isSlice) 1 else -1)
            })
        }
    }
    override fun getHostContext(): Context? {
        return context
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_fragment_new_slice_setting
    }

    override fun initView(view: View) {
        super.initView(view)
        toolbarContainer?.titleBar?.rightButton?.let {
            it.setText(R.string.m_cs_text_slice)
            it.setBackgroundResource(R.drawable.bg_selector_blue_btn)
            it.textSize = 14f
            it.visibility = View.VISIBLE
            it.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            val p = DensityUtils.dp2px(17f)
            it.setPadding(p, 0, p, 0)
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = DensityUtils.dp2px(24f)
                rightMargin = DensityUtils.dp2px(12f)
            }
            // Each click that ViewClickUtils lets through, with 1000 as its interval argument,
            // asks the presenter to slice.
            ViewClickUtils.setThrottledClickListener(it, 1000) {
                presenter.slice()
            }
        }
        toolbarContainer?.titleBar?.let {
            it.setBackgroundRes(R.color.transparent)
            it.backIcon.setImageResource(R.mipmap.icon_back_white)
            it.titleText.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            it.isShadowVisible = false
        }

        // The status bar is made translucent and the title bar transparent with white icons, so
        // the model preview shows behind them.
        StatusBarUtils.setTranslucent(activity)
        stlView = view.findViewById<MyGLSurfaceView>(R.id.stlView).apply {
            setEnableTouch(true)
            visibility = View.VISIBLE
            // Both Z-order flags are false, so the GL surface stays behind the window and the
            // panels and toolbar draw over it.
            setZOrderOnTop(false)
            setZOrderMediaOverlay(false)

        }
        stlController = StlRenderController(
            2,
            context!!,
            stlView!!
        ).apply {
            setRenderListener(RenderEventAdapter())
        }

        val iconIv = view.findViewById<AppCompatImageView>(R.id.iconIv)
        // Measuring with 0, the UNSPECIFIED spec, gives the icon's natural height before any
        // layout pass.
        iconIv?.measure(0,0)
        iconHeight = iconIv?.measuredHeight ?: 0
        // tabController is only assigned below, but the click can only come after initView has
        // finished, by which time it is set.
        ViewClickUtils.setThrottledClickListener(requireView().findViewById<AppCompatTextView>(R.id.allParamsTv)) {
            tabController?.showAllParams(iconHeight)
        }

        // The cast fails with ClassCastException if the presenter does not implement
        // IRenderNotify.
        tabController = SliceTabController(
            this,
            requireView().findViewById<LinearLayout>(R.id.contentLayout),
            renderState,
            presenter as IRenderNotify
        ).apply {
            setTabListener(object : SliceTabController.TabListener {
                override fun onTabEnabledChanged(index: Int, enabled: Boolean) {
                    // A change on the device tab sets the scale, rotation and other tabs together.
                    // For example, device disabled sets tabs 1, 2 and 3 to state 0 and leaves tab
                    // 0 itself unchanged.
                    if (index == TabCrateIndex.TAB_DEVICE.index) {
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_SCALE.index, if (enabled) 1 else 0)
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_TANS.index, if (enabled) 1 else 0)
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_OTHER.index, if (enabled) 1 else 0)
                    } else if (index == TabCrateIndex.TAB_SCALE.index) {
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_SCALE.index, if (enabled) 1 else 0)
                    } else if (index == TabCrateIndex.TAB_TANS.index) {
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_TANS.index, if (enabled) 1 else 0)
                    } else if (index == TabCrateIndex.TAB_OTHER.index) {
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .setTabState(TabCrateIndex.TAB_OTHER.index, if (enabled) 1 else 0)
                    }


                }

                // The GL view is hidden only when both flags are true. For example, fullScreen
                // true with panelHidden false keeps it visible. A hidden panel triggers a redraw,
                // and a shown panel restores the bar's current tab.
                override fun onPanelStateChanged(fullScreen: Boolean, panelHidden: Boolean) {
                    toolbarContainer?.titleBar?.shadowView?.visibility =
                        if (panelHidden) View.GONE else View.VISIBLE
                    if (fullScreen && panelHidden) {
                        stlView?.visibility = View.GONE

                    } else {
                        stlView?.visibility = View.VISIBLE
                    }

                    if (panelHidden) {
                        stlController?.requestRender()
                    }
                    if (!panelHidden) {
                        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                            .restoreTab(
                                requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                                    .getCurrentIndex()
                            )
                    }
                }

                override fun onResetRequested() {
                    presenter.resetScene()
                }

                override fun isRendering(): Boolean {
                    // Reports false while there is no controller.
                    return stlController?.isRendering == true
                }

                override fun onDeviceSlot(index: Int) {
                    // Slot indices from 10 upward show the limit message, while 0 to 9 open the
                    // device dialog. For example, 9 opens the dialog and 10 does not.
                    if (index >= 10) {
                        showMessage(R.string.m_cs_text_custom_device_max)
                    } else {
                        showDeviceDialog()
                    }
                }

                override fun onDismissed() {
                }
            })
        }

        initBottomNavigation()

        // State 0 means shown and 1 means hidden. Each change also requests a redraw so the
        // preview follows the resized layout.
        KeyboardUtils.setKeyboardListener(activity, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShow(height: Int) {
                tabController?.setKeyboardState(0, height)
                stlController?.requestRender()
            }

            override fun onKeyboardHide(height: Int) {
                tabController?.setKeyboardState(1, height)
                stlController?.requestRender()
            }
        })
    }

    /**
     * Builds the dialog once, with 0 as its last argument, and calls show only when it is not
     * already showing, so repeated taps never stack dialogs.
     */
    private fun showDeviceDialog() {
        if (sliceDialog == null) {
            sliceDialog = SliceDialog(activity!!, renderState, 0).apply {
                setOnDismissListener(DeviceDialogDismissListener(this, this@SliceSettingFragment))
            }
        }
        if (sliceDialog?.isShowing != true) {
            sliceDialog?.show()
        }
    }

    /**
     * Keeps its own reference to the SliceDialog, because onDismiss receives only a
     * DialogInterface. A dismissal without confirmation leaves the scene and the tabs as they
     * were.
     */
    private inner class DeviceDialogDismissListener(
        private val dialog: SliceDialog,
        private val fragment: SliceSettingFragment
    ) : DialogInterface.OnDismissListener {
        // Resets the scene and the tabs once a device was confirmed in the dialog.
        override fun onDismiss(dialog: DialogInterface) {
            if (this.dialog.wasConfirmed()) {
                fragment.presenter.resetScene()
                fragment.tabController?.resetTabs()
            }
        }
    }

    /**
     * Item ids come from TabCrateIndex, so the positions the bar reports match the indices
     * compared in selectTab and in the tab listener. The listener and the items are set before
     * initialise is called.
     */
    private fun initBottomNavigation() {
        menuItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_DEVICE.index,
                resources.getString(R.string.m_cs_menu_text_device),
                R.mipmap.m_cs_ic_menu_device_unselect,
                R.mipmap.m_cs_ic_menu_device,
                BottomNavigationView.BottomMenuItemType.SLICE
            )
        )
        menuItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_SCALE.index,
                resources.getString(R.string.m_cs_menu_text_scale),
                R.mipmap.m_cs_ic_menu_new_scale_unselect,
                R.mipmap.m_cs_ic_menu_new_scale,
                BottomNavigationView.BottomMenuItemType.SLICE
            )
        )
        menuItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_TANS.index,
                resources.getString(R.string.m_cs_rotation),
                R.mipmap.m_cs_ic_menu_trans_unselect,
                R.mipmap.m_cs_ic_menu_trans,
                BottomNavigationView.BottomMenuItemType.SLICE
            )
        )
        menuItems.add(
            BottomNavigationView.BottomMenuItem(
                TabCrateIndex.TAB_OTHER.index,
                resources.getString(R.string.m_cs_menu_text_other),
                R.mipmap.m_cs_ic_menu_other_unselect,
                R.mipmap.m_cs_ic_menu_other,
                BottomNavigationView.BottomMenuItemType.SLICE
            )
        )
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
            .setTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
                // The bar marks the new tab first and then the matching panel is shown; selecting
                // the current tab again only refreshes its panel.
                override fun onTabSelected(position: Int) {
                    requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).setSelectedTab(position)
                    selectTab(position)
                }


                override fun onTabUnselected(position: Int) {}
                override fun onTabReselected(reselectedPosition: Int) {
                    tabController?.refreshTab()
                }

                override fun onTabKept(keptPosition: Int) {}
            })
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).setMenuItems(menuItems)
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).setFirstSelectedPosition(-1).initialise()
    }

    /**
     * Positions outside 0 to 3 do nothing. Only the other panel receives iconHeight.
     */
    private fun selectTab(position: Int) {
        if (position == TabCrateIndex.TAB_DEVICE.index) {
            tabController?.showDeviceTab()
        } else if (position == TabCrateIndex.TAB_SCALE.index) {
            tabController?.showScaleTab()
        } else if (position == TabCrateIndex.TAB_TANS.index) {
            tabController?.showRotateTab()
        } else if (position == TabCrateIndex.TAB_OTHER.index) {
            tabController?.showOtherTab(iconHeight)
        }
    }

    override fun startSlice() {
        presenter.start()
    }

    /**
     * The GL view is resumed before the presenter is asked to render, so it is running when the
     * model is drawn.
     */
    override fun onResume() {
        super.onResume()
        stlView?.onResume()
        presenter.renderModel()
    }

    /**
     * Rendering is paused; onResume starts the GL view again and asks the presenter to render
     * the model again.
     */
    override fun onPause() {
        super.onPause()
        stlController?.pause()
    }



    /**
     * Rendering is paused again and the controller is released before the GL view is torn down.
     */
    override fun onDestroyView() {
        stlController?.pause()
        stlController?.release()
        super.onDestroyView()
    }



    /**
     * Both calls are skipped when the loading dialog was never created.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The tab controller sees each result first, and the base class gets it only when the
        // controller does not return true.
        if (tabController?.handleActivityResult(requestCode, resultCode, data) == true) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPrinterParamsChanged(printerParams: PrinterParams) {
        // A redraw is requested and then the new printer parameters are handed to the controller.
        stlController?.requestRender()
        stlController?.printerParams = printerParams
    }

    override fun onStlObjectLoaded(stlObject: STLObject) {
        stlController?.requestRender()
        stlController?.setModel(stlObject)
    }

    /**
     * startTransform is called only when the flag is set, while endTransform and the new matrix
     * are applied on every call. For example, with startTransform false only endTransform and
     * setMatrix run.
     */
    override fun onMatrixChanged(actionMatrix: FloatArray, startTransform: Boolean) {
        if (startTransform) {
            stlController?.startTransform()
        }
        stlController?.endTransform()
        stlController?.matrixHolder?.setMatrix(actionMatrix)
    }

    override fun showDeviceSize(text: String) {
        // A narrow layout shows the label and size on one line after a colon. Other layouts put
        // the size on a second line.
        val isNarrowLayout = AppConfig.instance.isNarrowLayout()
        val deviceSizeTv = requireView().findViewById<AppCompatTextView>(R.id.deviceSizeTv)
        deviceSizeTv.text = if (isNarrowLayout) {
            "${context?.getString(R.string.m_cs_menu_text_device_size)}: $text"
        } else {
            "${context?.getString(R.string.m_cs_menu_text_device_size)}:\n$text"
        }
    }

    override fun showDeviceType(devicesName: String, materialStr: String) {
        val sliceDeviceTypeTv = requireView().findViewById<AppCompatTextView>(R.id.sliceDeviceTypeTv)
        sliceDeviceTypeTv.text = devicesName

    }

    override fun showToast(message: Any) {
        showMessage(message)
    }

    /**
     * Finishing the activity after the launch removes this screen, so Back does not return to it.
     */
    override fun onSliceSuccess() {
        hideLoading()
        SliceRouter.instance.launch(context!!, presenter.getModelInfo())
        activity?.finish()

    }

    override fun onSliceError() {
        hideLoading()
    }

    override fun showLoading() {
        // Created on first use. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(context!!).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onPrepared() {
    }


    /**
     * Each index is both the bottom bar's item id and the position compared in the tab callbacks,
     * from 0 for device to 3 for other.
     */
    enum class TabCrateIndex(val index: Int) {
        TAB_DEVICE(0),
        TAB_SCALE(1),
        TAB_TANS(2),
        TAB_OTHER(3)
    }

    /**
     * Ignores onRenderReady, so the controller's ready event has no effect on this screen.
     */
    class RenderEventAdapter : StlRenderController.RenderListener {
        override fun onRenderReady() {
        }
    }

}
