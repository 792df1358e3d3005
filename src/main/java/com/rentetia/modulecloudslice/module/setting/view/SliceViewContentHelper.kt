/*
 * Drives an activity's 3D slice-preview screen. It links the activity-scoped view model's
 * LiveData, the render controller's callbacks and the view click handlers, then builds the angle
 * controller, params panel, operation menu and model renderer once both preset data and model data
 * are ready. That build can be triggered from two places: onReadyPreData after the view model
 * submits, and the controller's load-complete listener. Each path checks isSliceReady, and an
 * AtomicBoolean stops the build from repeating. Slicing starts from the bottom button and passes
 * the checks in startSlicing; the view model's slice result then chooses between navigation and a
 * dialog. On destroy it releases the controller and renderer and cancels the slice.
 */
package com.rentetia.modulecloudslice.module.setting.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.jni.MultiSlice
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.module.device.MenuDeviceListFragment
import com.rentetia.modulecloudslice.module.filament.MyFilamentListFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityFlowHost
import unnamed.AnalyticsTracker2
import unnamed.AppConfig2
import unnamed.ColorSliceMenu
import unnamed.ErrorCodes
import unnamed.EventReporter
import unnamed.MessageDialog2
import unnamed.ModelCounterBinding
import unnamed.ModelSliceListPanel
import unnamed.ModelSliceSettingViewModel
import unnamed.ModuleBinding
import unnamed.ParamsDataHelper
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.SliceSettingView
import unnamed.SliceModelRenderer
import unnamed.SliceParamsPanel
import unnamed.SliceRenderController
import unnamed.SoftKeyboardHelper
import unnamed.ViewAngleController
import unnamed.onSingleClick

/**
 * Encapsulates the 3D slice-view logic.
 * Manages renderers, operation menu, counter holder, view model, SliceParamsPanel.
 */
class SliceViewContentHelper(
    private val view: SliceSettingView,
    private val viewBinding: ModuleBinding,
    private val renderController: SliceRenderController,
    private val mModelInfo: SimpleModelInfo<SimpleUserInfo>?
) : DefaultLifecycleObserver, ActivityFlowHost {

    // region ---- Fields ----
    private var mRenderer: SliceModelRenderer? = null
    /**
     * Built in initSliceView and null before that, so the observer's refresh call through the safe
     * call does nothing until then.
     */
    private var operationMenu: ColorSliceMenu? = null
    /**
     * Created in initSliceView with a lambda that reads the current groupId on each call, so a
     * later change to modelInfo is picked up.
     */
    private var mViewAngleController: ViewAngleController? = null
    /**
     * Created in initSliceView. Until then, device and profile updates pushed by the observers are
     * dropped, and restoreState falls back to false.
     */
    private var mTopProfileController: SliceParamsPanel? = null
    /**
     * Created on the first showParseView call and reused for every later call.
     */
    private var mModelSliceListPanel: ModelSliceListPanel? = null
    /**
     * Filled only when the count stub inflates, through the listener set in bindViews. While it is
     * null, updateCounter changes only the plain count text.
     */
    private var mCntHolder: ModelCounterBinding? = null
    /**
     * Created on the first showCancelDialog call and reused. Its right-button action is assigned
     * again on each show.
     */
    private var mCancelDialog: MessageDialog2? = null

    private var isSlicePageReady = false

    // 避免切片没有重新打开，又触发readyPreData时重新触发
    private val sliceViewStartFlag = AtomicBoolean(false)

    /**
     * Receives load progress from the controller's loadProgressListener. Any progress reported
     * before setProgressCallback is called is dropped.
     */
    private var toShowParseProgress: ((Int) -> Unit)? = null
    // endregion

    // region ---- ViewModel ----
    private val mViewModel: ModelSliceSettingViewModel by view.activity.viewModels()
    // endregion

    // ---- Initialization ----
    init {
        // Observers and controller listeners are installed before any data arrives. bindViews must
        // run before showSliceHint inflates the count stub; otherwise the inflate listener that
        // fills mCntHolder would not exist yet.
        observeViewModel()
        bindRenderController()
        bindViews()
    }

    // ---- View helpers ----

    private fun showToast(msg: Any?) {
        view.activity.showToast(msg)
    }

    private fun showLoading() {
        view.showLoading()
    }

    private fun hideLoading() {
        view.hideLoading()
    }

    // ---- Core slice view logic ----

    private fun initSliceView() {
        // The flag is set before any setup work and is never cleared here. A second call from
        // either onReadyPreData or loadCompleteListener therefore skips the whole build.
        if (!sliceViewStartFlag.get()) {
            sliceViewStartFlag.set(true)
            view.onSliceViewStart()
            setTitleVisibility(true, true)
            // The same colour resource is passed for both arguments.
            renderController.setBackgroundColor(
                ContextCompat.getColor(view.activity, com.rentetia.ui.R.color.c0A0B0D),
                ContextCompat.getColor(view.activity, com.rentetia.ui.R.color.c0A0B0D)
            )
            viewBinding.bottomLayout.root.visibility = View.VISIBLE
            // Click handlers are attached here rather than in init, so the slice, profile and
            // lay-flat exit buttons only respond after the view has started.
            bindClicks()
            // 位置角度。
            mViewAngleController = ViewAngleController(view.activity, viewBinding.visualAngleLayout, renderController) {
                mViewModel.modelInfo?.groupId.orEmpty()
            }
            mViewAngleController?.initView()
            // 预览参数面板。
            viewBinding.topProfileLayout2.root.visibility = View.VISIBLE
            viewBinding.topProfileLayout.root.visibility = View.GONE
            viewBinding.titleLayout.devicesName.visibility = View.GONE
            mTopProfileController =
                SliceParamsPanel(view.activity, viewBinding.topProfileLayout2, renderController, mViewModel)
            mTopProfileController?.showContent()
            // 菜单栏。
            initOperationMenu()
            // 3D 模型渲染器。
            initRenderer()
            // The order matters: view model defaults are reset, a render is requested, the size
            // text is computed from the current models, and then the counter hint is chosen.
            mViewModel.resetToDefault()
            refreshSliceCache()
            prepareContent()
            showSliceHint()
        }
    }

    fun bindClicks() {

        // Reports the slice event and tracks the click before any validation, so both are recorded
        // even when startSlicing rejects the attempt.
        viewBinding.bottomLayout.sliceTv.onSingleClick {
            // 切片。
            val eventReporter = EventReporter.getInstance()
            eventReporter.reportModelSlice(mViewModel.modelInfo?.groupId)

            val groupId = mViewModel.modelInfo?.groupId.orEmpty()
            AnalyticsTracker2.getInstance().trackModelClick(17, groupId)

            startSlicing()
        }
        viewBinding.topProfileLayout2.apply {
            closeLayout.onSingleClick {
                val groupId = mViewModel.modelInfo?.groupId.orEmpty()
                AnalyticsTracker2.getInstance().trackModelClick(5, groupId)

                // Closes the profile panel by passing false to showProfileSetFragment.
                view.showProfileSetFragment(false)
            }

            deviceLayout.onSingleClick {
                // 切换打印机。
                val groupId = mViewModel.modelInfo?.groupId.orEmpty()
                AnalyticsTracker2.getInstance().trackModelClick(3, groupId)

                showDeviceList()
            }
            filamentLayout.onSingleClick {
                // 切换耗材。
                val groupId = mViewModel.modelInfo?.groupId.orEmpty()
                AnalyticsTracker2.getInstance().trackModelClick(4, groupId)

                // The filament picker is skipped when the device type equals the DLP value. The
                // click is still tracked.
                if (mViewModel.getDeviceType() != SliceType.DLP.v) {
                    showFilamentList()
                }
            }
        }

        // Leaves lay-flat mode and restores the panels that setExitMode(false) hid.
        viewBinding.layFlatExitTv.onSingleClick {
            setExitMode(true)
        }

    }

    /**
     * Builds the model renderer and routes its panel callbacks back into this helper. It also
     * subscribes to soft-keyboard changes so the renderer can adjust and the scene can be redrawn.
     */
    fun initRenderer() {
        mRenderer = SliceModelRenderer(view.activity, viewBinding, mViewModel, renderController).apply {
            setPanelListener(object : SliceModelRenderer.PanelListener {
                override fun onTitleVisibilityChanged(isTitle: Boolean, isEgle: Boolean) {
                    setTitleVisibility(isTitle, isEgle)
                }

                override fun onOperateChanged(start: Boolean) {
                    // While an operation is in progress (start true), the bottom bar, operation
                    // menu, angle controls and profile panel are all hidden. They return when
                    // start is false.
                    viewBinding.bottomLayout.root.visibility = if (!start) View.VISIBLE else View.GONE
                    viewBinding.renderOperationLayout.root.visibility = if (!start) View.VISIBLE else View.GONE
                    viewBinding.visualAngleLayout.root.visibility = if (!start) View.VISIBLE else View.GONE
                    viewBinding.topProfileLayout2.root.visibility = if (!start) View.VISIBLE else View.GONE
                }
            })
        }
        SoftKeyboardHelper.observe(view.activity, object : SoftKeyboardHelper.OnKeyboardListener {
            override fun onKeyboardShow(height: Int) {
                // A shown keyboard passes 1 and its height to the renderer; a hidden keyboard
                // passes 0.
                mRenderer?.onKeyboardChanged(1, height)
                renderController.requestRender()
                // Only the show path schedules a relayout of the render area, 100 ms later. The
                // hide path just requests a render.
                viewBinding.renderLayout.postDelayed({ viewBinding.renderLayout.requestLayout() }, 100L)
            }

            override fun onKeyboardHide(height: Int) {
                mRenderer?.onKeyboardChanged(0, height)
                renderController.requestRender()
            }

        })
    }

    fun initOperationMenu() {
        // Each menu item is tracked with its own code. The selection count from the controller
        // then decides whether the operation opens or a toast explains why it cannot. Move, scale,
        // rotate and hollow call exitOperate when they reject an action; drill and lay-flat do
        // not.
        operationMenu = ColorSliceMenu(view.activity, viewBinding.renderOperationLayout).apply {
            setOperateListener {
                val menuId = it.id
                val groupId = mViewModel.modelInfo?.groupId.orEmpty()
                when (menuId) {
                    MenuItem.O_MOVE -> {
                        AnalyticsTracker2.getInstance().trackModelClick(7, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        // Move needs at least one selected model. With none selected, the active
                        // operation is exited and toast_5 is shown.
                        if (selectionCount <= 0) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_5)
                        } else {
                            mRenderer?.showMove()
                        }
                    }

                    MenuItem.O_SCALE -> {
                        AnalyticsTracker2.getInstance().trackModelClick(8, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        if (selectionCount <= 0) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_5)
                        } else {
                            // Scale receives whether more than one model is selected. For example,
                            // 3 selected gives true and 1 selected gives false.
                            mRenderer?.showScale(selectionCount > 1)
                        }
                    }

                    MenuItem.O_ROTATE -> {
                        AnalyticsTracker2.getInstance().trackModelClick(9, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        // Rotate needs exactly one selected model: 0 selected shows toast_6 and 2
                        // selected shows toast_7. Both rejections exit the current operation.
                        if (selectionCount <= 0) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_6)
                        } else if (selectionCount != 1) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_7)
                        } else {
                            mRenderer?.showRotate()
                        }
                    }

                    MenuItem.O_CLONE -> {
                        AnalyticsTracker2.getInstance().trackModelClick(10, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        if (selectionCount <= 0) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_5)
                        } else {
                            // Clone asks the controller for the allowed maximum. A maximum below 1
                            // only shows toast_33 and leaves the current operation untouched.
                            val maximum = renderController.getCloneMaximum()
                            if (maximum < 1) {
                                showToast(R.string.m_cs_text_toast_33)
                            } else {
                                mRenderer?.showClone(maximum)
                            }
                        }
                    }

                    MenuItem.O_HIDDEN -> { //隐藏按钮
                        AnalyticsTracker2.getInstance().trackModelClick(12, groupId)
                        // Hide exits the operation before it checks the selection. The count text
                        // is recomputed at the end of either branch.
                        mRenderer?.exitOperate()
                        if (renderController.getSelectionCount() <= 0) {
                            showToast(R.string.m_cs_text_toast_5)
                        } else {
                            renderController.hideSelectedModels()
                            // After a successful hide, the hint dialog appears only the first
                            // time, guarded by AppConfig2.hideTipShown.
                            showTipOnce()
                        }
                        refreshCountText()
                    }

                    MenuItem.RESET -> {
                        AnalyticsTracker2.getInstance().trackModelClick(13, groupId)
                        mRenderer?.exitOperate()
                        // Only opens the confirmation. The reset itself happens in that dialog's
                        // right-button action.
                        showCancelDialog()
                    }

                    MenuItem.O_AUTO_LAYOUT -> {
                        AnalyticsTracker2.getInstance().trackModelClick(14, groupId)
                        mRenderer?.exitOperate()
                        // Auto layout needs at least one model. Success or failure is reported
                        // later through autoLayoutListener.
                        if (renderController.getModelCount() <= 0) {
                            showToast(R.string.m_cs_text_toast_8)
                        } else {
                            renderController.autoLayout2()
                        }
                    }

                    MenuItem.O_LAY_FLAT -> { //【放倒平放】按钮
                        AnalyticsTracker2.getInstance().trackModelClick(15, groupId)
                        mRenderer?.exitOperate()
                        val selectionCount = renderController.getSelectionCount()
                        // Lay-flat needs exactly one selected model. With one, setExitMode(false)
                        // switches the controller into lay mode and hides the other panels.
                        if (selectionCount <= 0) {
                            showToast(R.string.m_cs_text_toast_6)
                        } else if (selectionCount != 1) {
                            showToast(R.string.m_cs_text_toast_9)
                        } else {
                            setExitMode(false)
                        }
                    }

                    MenuItem.O_DRILL -> {
                        AnalyticsTracker2.getInstance().trackModelClick(19, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        // Drill shows toast_6 for no selection and toast_10 for more than one
                        // selection; exactly one opens the drill panel.
                        if (selectionCount <= 0) {
                            showToast(R.string.m_cs_text_toast_6)
                        } else if (selectionCount != 1) {
                            showToast(R.string.m_cs_text_toast_10)
                        } else {
                            mRenderer?.showDrill()
                        }
                    }

                    MenuItem.O_HOLLOW -> { //【中空】按钮
                        AnalyticsTracker2.getInstance().trackModelClick(18, groupId)
                        val selectionCount = renderController.getSelectionCount()
                        if (selectionCount <= 0) {
                            mRenderer?.exitOperate()
                            showToast(R.string.m_cs_text_toast_5)
                        } else {
                            mRenderer?.showHollow()
                        }
                    }

                    else -> {}
                }
            }
            // Sets the menu for the device type known at build time. The profile result observer
            // and onDeviceTypeChanged refresh it again later.
            refresh(mViewModel.getDeviceType())
        }
    }

    // ---- Public methods ----

    fun isSliceReady(): Boolean {
        // Both the view model's preset data and the controller's model data must be present.
        // Whichever of onReadyPreData and loadCompleteListener arrives second finds this true and
        // starts the view.
        return isSlicePageReady && renderController.hasModelData()
    }

    /**
     * Passing null stops progress forwarding.
     */
    fun setProgressCallback(toShowParseProgress: ((Int) -> Unit)?) {
        this.toShowParseProgress = toShowParseProgress
    }

    // ---- Callbacks ----

    fun onReadyPreData(isSuccess: Boolean) {
        LogUtils.e("ModelSliceSettingActivity readyPreData(isSuccess:$isSuccess)")
        if (isSuccess) {
            // The flag is set before renderPrinter and the readiness check, so isSliceReady can
            // succeed in this same call.
            isSlicePageReady = true
            // The printer volume and parameters are applied to the controller before
            // updateScaleFlag and before the readiness check.
            renderPrinter()
            renderController.updateScaleFlag()
            if (isSliceReady()) {
                initSliceView()
            } else {
                // Models are still loading; loadCompleteListener will call initSliceView when they
                // finish.
                view.onWaitModelLoad()
            }
        } else {
            // A preset-data failure passes false, while a model load that fails with data present
            // passes true from loadCompleteListener.
            view.showLoadError(false)
        }
    }

    fun refreshCountText() {
        // Formats the two controller counts, for example getModelCount 3 and 5 slice models give
        // "3/5".
        viewBinding.bottomLayout.countTv.text =
            String.format("%d/%d", renderController.getModelCount(), renderController.getSliceModels().size)
    }

    fun refreshSliceCache() {
        renderController.requestRender()
    }

    fun applyParams(params: String? = null) {
        // Does nothing until the current profile holds parameters, so early calls from
        // renderPrinter are ignored.
        if (mViewModel.currentProfile.parameter == null) return
        // DLP devices only toggle support. The LCD value becomes true only when it reads "true",
        // ignoring case, because String.toBoolean works that way.
        if (mViewModel.getDeviceType() == SliceType.DLP.v) {
            renderController.setDlpSupport(
                ParamsDataHelper.getLcdValueFromController(
                    ParamsLcdKey.SUPPORT_ENABLE,
                    mViewModel
                ).toBoolean()
            )
        } else {
            // The params key selects the update: "range" refreshes only the skirt, "angle"
            // refreshes only the support angle, and any other value, including null, refreshes
            // both.
            if (params == "range") {
                // The skirt is enabled when the adhesion type differs from None, with spaces
                // ignored in the comparison.
                renderController.setFdmSkirt(!ParamsDataHelper.isSameIgnoringSpaces(
                    ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.ADHESION_TYPE, mViewModel), Adhesion.None.v)
                )
            } else if (params == "angle") {
                // A value that does not parse as a float reaches updateSupportAngle as null.
                renderController.updateSupportAngle(
                    ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.SUPPORT_ANGLE, mViewModel)
                        .toFloatOrNull()
                )
            } else {
                renderController.setFdmSkirt(!ParamsDataHelper.isSameIgnoringSpaces(
                    ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.ADHESION_TYPE, mViewModel), Adhesion.None.v)
                )
                renderController.updateSupportAngle(
                    ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.SUPPORT_ANGLE, mViewModel).toFloatOrNull()
                )
            }
        }
    }

    // ---- Internal methods ----

    fun renderPrinter() {
        // Pushes the current device's name and build volume to the controller, then applies the
        // profile parameters again for that device.
        val printer = mViewModel.getCurrentDevice()
        LogUtils.e("ModelSliceSettingActivity renderPrinter name:${printer.name} (x:${printer.xSize}, y:${printer.ySize}, z:${printer.zSize})")
        // A null printer name falls back to "CR". The integer sizes are converted to floats, for
        // example a zSize of 250 becomes 250.0.
        renderController.changePrinter(printer.name ?: "CR", printer.xSize.toFloat(), printer.ySize.toFloat(), printer.zSize.toFloat())
        applyParams()
    }

    /**
     * Shows or hides the title bar and sets viewer visibility. Whenever the title is shown, it
     * makes sure model selection refreshes the size text and refreshes it once immediately.
     */
    fun setTitleVisibility(isTitle: Boolean, isEgle: Boolean) {
        viewBinding.titleLayout.root.visibility = if (isTitle) View.VISIBLE else View.GONE
        renderController.setViewerVisible(isEgle)
        if (isTitle) {
            // The handler is assigned only while it is null, so a handler already set on the
            // controller is kept.
            if (renderController.modelSelectEvent == null) {
                renderController.modelSelectEvent = { prepareContent() }
            }
            prepareContent()
        }
    }

    fun bindViews() {
        // Runs once when the stub inflates. It captures the binding, makes the close icon hide the
        // counter, and immediately shows the counter, which then hides itself again after 3 s.
        viewBinding.countStub.setOnInflateListener { _, _ ->
            mCntHolder = viewBinding.countStub.binding as? ModelCounterBinding
            mCntHolder?.closeIv?.onSingleClick {
                updateCounter(false)
            }
            updateCounter(true)
        }
        // Tapping the count opens the model list panel.
        viewBinding.bottomLayout.countLayer.onSingleClick {
            showParseView()
        }
    }

    fun bindRenderController() {
        renderController.loadProgressListener = { progress ->
            toShowParseProgress?.invoke(progress)
        }
        // A completed load starts the view only if preset data is also ready. An incomplete load
        // shows an error only when data exists; one without data is silent. In every case the
        // counter texts are refreshed without changing their visibility, and the count text is
        // rebuilt.
        renderController.loadCompleteListener = { complete, hasData ->
            if (complete) {
                if (isSliceReady()) {
                    initSliceView()
                }
            } else {
                if (hasData) {
                    view.showLoadError(true)
                }
            }
            updateCounter(null)
            refreshCountText()
        }
        // A progress value of 101 hides the loading view and shows toast_34. Any other value shows
        // the loading view.
        renderController.cloneProgressListener = {
            if (it == 101) {
                hideLoading()
                showToast(R.string.m_cs_text_toast_34)
            } else {
                showLoading()
            }
        }
        // Reports the result of autoLayout2, which the operation menu triggers.
        renderController.autoLayoutListener = { isSuccess ->
            if (isSuccess) {
                showToast(R.string.m_cs_text_toast_1)
            } else {
                showToast(R.string.m_cs_text_toast_2)
            }
        }
    }

    fun observeViewModel() {
        mViewModel.apply {
            // The constructor's model info goes to the view model first and may be null;
            // startSlicing tries again from the controller's selection.
            modelInfo = mModelInfo
            submitExposed.observe(view.activity) {
                LogUtils.e("Model_slice_step_7_ready")
                // The preset-data submit result is the entry point that marks the page ready.
                onReadyPreData(it)
            }
            deviceMaterialPairExposed.observe(view.activity) {
                mTopProfileController?.setDeviceInfo(it.first, it.second)
            }
            profileResultExposed.observe(view.activity) {
                mTopProfileController?.updateProfileInfo(it.first)
                // The printer is re-rendered only when the second flag is true. The menu, renderer
                // device type and parameters are refreshed on every profile result.
                if (it.second) {
                    LogUtils.e("Model_slice_step_ selectInfoLiveData")
                    renderPrinter()
                }
                operationMenu?.refresh(mViewModel.getDeviceType())
                mRenderer?.setDeviceType(mViewModel.getDeviceType())
                applyParams()
            }
            profileExposed.observe(view.activity) {
                mTopProfileController?.updateProfileInfo(it)
            }
            loadingState.observe(view.activity) {
                if (it.show) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
            toastLive.observe(view.activity) {
                showToast(it.msg)
            }
            sliceResultExposed.observe(view.activity) {
                // Loading shows the spinner. Success either navigates away or chooses a dialog
                // from the slice result count. Error shows either the finishing dialog for fatal
                // codes or a toast.
                when (it) {
                    is NetLiveData.Loading -> {
                        showLoading()
                    }

                    is NetLiveData.Success -> {
                        hideLoading()
                        // A true first value means a print file is ready, so the flow moves to the
                        // print file list.
                        if (it.data?.first == true) {
                            // 跳转并打开打印文件
                            openPrintFileList(mViewModel.getDeviceType(), it.data?.second)
                        } else {
                            val outModelSize = renderController.getSliceResultCount(sliceResults)
                            // With no result models, only the purchase dialog is offered.
                            if (outModelSize == 0) {
                                showPurchaseDialog()
                            } else {
                                val hasVisible = renderController.getModelCount() > 0
                                // True when the lists inside sliceResults hold any entries in
                                // total. For example, lists of sizes 2 and 0 sum to 2, giving
                                // true; null sliceResults counts as 0, giving false.
                                val hasNoPurchase =
                                    (sliceResults?.sumOf { result -> result.list?.size ?: 0 } ?: 0) > 0
                                showResultDialog(outModelSize, hasVisible, hasNoPurchase)
                            }
                        }
                    }

                    is NetLiveData.Error -> {
                        hideLoading()
                        // A null code is checked as 0. A fatal code opens the result dialog with
                        // hasVisible false, whose button finishes the activity.
                        if (ErrorCodes.isFatalCode(it.code ?: 0)) {
                            showResultDialog(hasVisible = false)
                        } else {
                            var msg = it.msg
                            // A null or empty server message falls back to the generic
                            // slice-failed text.
                            if (msg.isNullOrEmpty()) msg =
                                view.activity.getString(R.string.m_cs_tips_create_slice_failed)
                            showToast(msg)
                        }
                    }

                    else -> {}
                }
            }
            paramStringExposed.observe(view.activity) {
                // The string is the key that applyParams uses to choose which FDM values to
                // update.
                applyParams(it)
            }
            changeExposed.observe(view.activity) {
                showDeviceList()
            }
        }
    }

    fun showSliceHint() {
        // The counter tip is inflated only when there is more than one slice model and it has been
        // shown fewer than 3 times. For example, counterTipCount 2 inflates the tip, while 3 shows
        // the plain count text instead. If the stub is already inflated, nothing changes.
        if (renderController.getSliceModels().size > 1 && AppConfig2.counterTipCount < 3) {
            if (!viewBinding.countStub.isInflated) {
                val viewStub = viewBinding.countStub.viewStub
                viewStub?.inflate()
            }
        } else {
            viewBinding.bottomLayout.countTv.visibility = View.VISIBLE
        }
    }

    fun showDeviceList() {
        // The fragment is only added when the content root is a FrameLayout.
        val contentView = view.activity.findViewById<View>(android.R.id.content)
        if (contentView is FrameLayout) {
            // Looks up an existing fragment by tag first. Only a newly created fragment gets the
            // sortEngine argument.
            var fragment = view.activity.supportFragmentManager.findFragmentByTag("deviceList")
            if (fragment == null) {
                fragment = MenuDeviceListFragment()
                val bundle = Bundle()
                bundle.putBoolean("sortEngine", true)
                fragment.arguments = bundle
            }
            // An existing fragment that is already added is left alone, so repeated taps do not
            // stack copies.
            if (!fragment.isAdded) {
                val transaction = view.activity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    com.rentetia.baselibrary.R.anim.anim_page_enter,
                    com.rentetia.baselibrary.R.anim.anim_page_enter,
                    com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                    com.rentetia.baselibrary.R.anim.anim_page_exit_pop
                )
                transaction.add(contentView.id, fragment, "deviceList")
                // The fragment is added to the back stack, so pressing back removes it.
                transaction.addToBackStack(fragment.javaClass.simpleName)
                transaction.commit()
            }
        }
    }

    fun showFilamentList() {
        val contentView = view.activity.findViewById<View>(android.R.id.content)
        if (contentView is FrameLayout) {
            // Same flow as showDeviceList under the "filamentList" tag, but without arguments.
            var fragment = view.activity.supportFragmentManager.findFragmentByTag("filamentList")
            if (fragment == null) {
                fragment = MyFilamentListFragment()
            }
            if (!fragment.isAdded) {
                val transaction = view.activity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    com.rentetia.baselibrary.R.anim.anim_page_enter,
                    com.rentetia.baselibrary.R.anim.anim_page_enter,
                    com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                    com.rentetia.baselibrary.R.anim.anim_page_exit_pop
                )
                transaction.add(contentView.id, fragment, "filamentList")
                transaction.addToBackStack(fragment.javaClass.simpleName)
                transaction.commit()
            }
        }
    }

    fun showParseView() {
        if (mModelSliceListPanel == null) {
            mModelSliceListPanel = ModelSliceListPanel(view.activity, viewBinding.parentFl, renderController) {
                mViewModel.modelInfo?.groupId.orEmpty()
            }.apply {
                setVisibleChangeListener { refreshCountText() }
            }
        }
        // Hides the renderer's panel, binds the list, hides the title while keeping the viewer
        // visible, and hides the counter tip.
        mRenderer?.hidePanel()
        mModelSliceListPanel?.bindView()
        setTitleVisibility(isTitle = false, isEgle = true)
        updateCounter(false)
    }

    /**
     * True shows the tip, counts one more showing and schedules its hiding after 3 s. False hides
     * the tip and shows the plain count. Null changes no visibility. The tip texts are refreshed
     * for true and null.
     */
    fun updateCounter(show: Boolean?) {
        if (show == true) {
            viewBinding.bottomLayout.countTv.visibility = View.GONE
            mCntHolder?.root?.visibility = View.VISIBLE
            // Each showing adds one to the count that showSliceHint compares against 3.
            AppConfig2.counterTipCount = AppConfig2.counterTipCount + 1
            // Hide the counter tip again after 3 seconds.
            view.activity.lifecycleScope.launch {
                delay(3000L)
                updateCounter(false)
            }
        } else if (show == false) {
            mCntHolder?.root?.visibility = View.GONE
            viewBinding.bottomLayout.countTv.visibility = View.VISIBLE
            refreshCountText()
        }
        if (show != false) {
            mCntHolder?.let {
                // The total is written with a leading slash and the count comes from
                // getSupportCount, for example "2" and "/5".
                it.totalTv.text = "/${renderController.getSliceModels().size}"
                it.countTv.text = renderController.getSupportCount().toString()
            }
        }
    }

    // region ---- Model slice validation ----

    // In the companion, so the new mode's page (SliceViewContentHelperV2) refuses with the same dialog.
    companion object {
    /**
     * Lives in the companion object, so other pages can show the same refusal without an instance.
     * Numbering follows the list index, and entries with a null name are skipped without
     * renumbering: names at index 0 and 2 with a null at 1 give "1. a" and "3. c". The dialog
     * cannot be cancelled by touching outside it or by back.
     */
    fun showUnsupportDialog(view: SliceSettingView, unSupportList: ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>) {

        val content = buildString {
            unSupportList.forEachIndexed { index, sliceModelInfoBean ->
                val size = index + 1
                val modelInfo = sliceModelInfoBean.m
                val name = modelInfo?.getFormatName()
                if (name != null) {
                    append("${size}. $name")
                    append("\n")
                }

            }

        }.plus(view.activity.resources.getString(R.string.m_cs_unsupport_type_to_slice_msg))

        MessageDialog2(view.activity,
            content,
            null,
            null,
            rightText = view.activity.getString(com.rentetia.baselibrary.R.string.got_it),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
            }).also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
        }
    }
    }

    /**
     * The right button builds the group info from the controller's current model or, failing that,
     * its default model info. It then opens the purchase route with request code 996, which
     * onActivityResult claims.
     */
    fun showPurchaseDialog() {
        MessageDialog2(view.activity,
            view.activity.resources.getString(R.string.m_cs_text_toast_42),
            null,
            rightText = view.activity.resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_toast_43),
            rightClickListener = { dialog, which ->
                dialog.dismiss()

                val bundle = Bundle()
                var simpleModelInfo: SimpleModelInfo<SimpleUserInfo>? = null

                val currentModel = renderController.currentModel
                if (currentModel != null) {
                    val defaultSimpleUserInfo = SimpleUserInfo(currentModel.authorId, currentModel.authorName, currentModel.authorAvatar)
                    // The model's own id is also used as its groupId.
                    simpleModelInfo = SimpleModelInfo(id = currentModel.id, name = currentModel.name, authorInfo = defaultSimpleUserInfo, groupId = currentModel.id)
                } else {
                    val defModelInfo = renderController.getDefaultModelInfo()
                    // If neither a current model nor default info exists, a null group is put into
                    // the bundle.
                    defModelInfo?.let { it ->
                        simpleModelInfo = SimpleModelInfo(id = it.groupId, name = it.groupName, groupId = it.groupId)
                    }
                }

                bundle.putSerializable("group", simpleModelInfo)
                val postcard = DRouter.build("/model/purchase/confirmOrder").putExtras(bundle)
                RouteNavigator.navigationForResult(view.activity, postcard!!, 996)

            })
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }

    }

    /**
     * Chooses one of three dialogs. With visible models and unpurchased results, the dialog leads
     * to the purchase dialog. With visible models and nothing unpurchased, it offers to slice
     * again. With no visible models, its button finishes the activity.
     */
    fun showResultDialog(count: Int = 0, hasVisible: Boolean, hasNoPurchase: Boolean = false) {
        if (hasVisible) {
            if (hasNoPurchase) {
                MessageDialog2(view.activity,
                    String.format(view.activity.resources.getString(R.string.m_cs_text_toast_38), count),
                    null,
                    null,
                    rightText = view.activity.getString(com.rentetia.baselibrary.R.string.got_it),
                    rightClickListener = { dialog, which ->
                        dialog.dismiss()
                        showPurchaseDialog()
                    })
                    .apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        show()
                    }
            } else {
                // The right button dismisses the dialog and runs the whole startSlicing check
                // again.
                MessageDialog2(view.activity,
                    String.format(view.activity.resources.getString(R.string.m_cs_text_toast_38), count),
                    null,
                    view.activity.resources.getString(R.string.m_cs_text_toast_39),
                    rightText = view.activity.resources.getString(R.string.m_cs_text_toast_40),
                    rightClickListener = { dialog, which ->
                        dialog.dismiss()
                        startSlicing()
                    })
                    .apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        show()
                    }
            }
        } else {
            MessageDialog2(view.activity,
                view.activity.resources.getString(R.string.m_cs_text_toast_41),
                null,
                null,
                rightText = view.activity.getString(com.rentetia.baselibrary.R.string.got_it),
                rightClickListener = { dialog, which ->
                    dialog.dismiss()
                    view.activity.finish()
                })
                .apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                }
        }
    }

    /**
     * Checks run in order, and the first failure stops the attempt: at least one model, every
     * model within range, model info present, and an empty list from getVisibleModels. Only then
     * does the slice start.
     */
    private fun startSlicing() {
        LogUtils.e("Model_slice_step_8")
        val count = renderController.getModelCount()
        if (count < 1) {
            showToast(R.string.m_cs_text_toast_3)
            return
        }
        if (renderController.checkModelsRange()) {
            // isAll is true when no model lies inside the range.
            showSliceConfirm(isAll = renderController.getInsideModelCount() == 0)
            return
        }
        // 如果为空，尝试重新赋值
        if (mViewModel.modelInfo == null) {
            // Falls back to the controller's selected model info when the constructor passed none.
            mViewModel.modelInfo = renderController.getSelectedModelInfo()
        }
        // 经过上述步骤还是为空，就不切
        if (mViewModel.modelInfo == null) {
            showToast(R.string.m_cs_tips_create_slice_failed)
            return
        }
        val unSupportList = renderController.getVisibleModels()
        if (renderController.getVisibleModels().any()){
            showUnsupportDialog(view, unSupportList)
            return
        }
        // 执行切片
        showLoading()
        LogUtils.e("Model_slice_step_9")
        // The loading shown here is hidden by the sliceResultExposed observer when a Success or
        // Error arrives.
        mViewModel.startSlice(renderController.getAllModelsSize(), renderController.getModelMatrices(mViewModel.getDeviceType()))
    }

    fun showSliceConfirm(isAll: Boolean) {
        // When some models are inside the range, the user can hide the outside ones, and slicing
        // runs again only if hideOutsideModels returns true. When none are inside, only an
        // informational dialog is shown.
        if (!isAll) {
            MessageDialog2(view.activity,
                view.activity.resources.getString(R.string.m_cs_text_toast_35),
                null,
                rightText = view.activity.resources.getString(R.string.m_cs_text_toast_36),
                rightClickListener = { dialog, which ->
                    dialog.dismiss()
                    if (renderController.hideOutsideModels()) {
                        startSlicing()
                    }
                })
                .apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                }
        } else {
            MessageDialog2(view.activity,
                view.activity.resources.getString(R.string.m_cs_text_toast_37),
                null,
                null,
                rightText = view.activity.getString(com.rentetia.baselibrary.R.string.got_it),
                rightClickListener = { dialog, which ->
                    dialog.dismiss()
                })
                .apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                }
        }
    }

    // endregion

    // region ---- Menu / Dialogs ----

    fun showCancelDialog() {
        // Reuses the dialog built on the first call.
        if (mCancelDialog == null) {
            mCancelDialog = MessageDialog2(view.activity,
                view.activity.resources.getString(R.string.m_cs_text_toast_31),
                leftText = view.activity.getString(com.rentetia.ui.R.string.cancel_text),
                leftClickListener = { dialog, which ->
                    dialog.dismiss()
                })
        }
        // A reset in mode 0 runs only when hasAnyToReset(0) reports something to reset. The
        // success toast is shown either way.
        mCancelDialog?.setRightClickAction { dialog, which ->
            dialog.dismiss()
            if (renderController.hasAnyToReset(0)) {
                renderController.resetByMode(0)
                prepareContent()
            }
            showToast(R.string.m_cs_text_toast_12)
        }
        mCancelDialog?.show()
    }

    fun showLayTip() {
        // The flag is set before the dialog is shown, so later calls return early even if this
        // dialog is dismissed at once.
        if (AppConfig2.layTipShown) return
        AppConfig2.layTipShown = true
        MessageDialog2(view.activity,
            view.activity.resources.getString(R.string.m_cs_text_toast_13),
            null,
            null,
            rightText = view.activity.getString(com.rentetia.baselibrary.R.string.text_next_ok),
            rightClickListener = { dialog, which ->
                dialog.dismiss()
            }).show()
    }

    fun showTipOnce() {
        val hasTip = AppConfig2.hideTipShown
        if (hasTip) return
        AppConfig2.hideTipShown = true
        MessageDialog2(view.activity,
            view.activity.resources.getString(R.string.m_cs_text_toast_11),
            null,
            null,
            rightText = view.activity.getString(com.rentetia.baselibrary.R.string.text_next_ok),
            rightClickListener = { dialog, which ->
                dialog.dismiss()
            }).show()
    }

    // endregion

    // region ---- Navigation ----

    override fun getViewModel(): ViewModel {
        // Returns the same activity-scoped instance this helper observes.
        return mViewModel
    }

    override fun refresh() {
        // Sets filterIds from resources before preloading. The load result returns through
        // submitExposed and then onReadyPreData.
        mViewModel.filterIds = view.activity.resources.getStringArray(R.array.m_cs_profile_recommend_name)
        mViewModel.preLoadData()
    }

    /**
     * Releases the controller, cancels any running slice and then releases the renderer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        renderController.release()
        mViewModel.cancelSlice()
        mRenderer?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Claims only request code 996, the code showPurchaseDialog uses; the result code and data
        // are not read.
        return requestCode == 996
    }

    override fun restoreState(bundle: Bundle): Boolean {
        // The onChangeDeviceType key is handled here. Any other bundle goes to the params panel,
        // and the result is false when that panel has not been built yet.
        if (bundle.containsKey("onChangeDeviceType")) {
            LogUtils.e("Model_slice_step_ postMsg onChangeDeviceType")
            onDeviceTypeChanged()
            return true
        }
        return mTopProfileController?.handleBundle(bundle) ?: false
    }

    fun onDeviceTypeChanged() {
        // Re-renders the printer and parameters, then refreshes the menu for the new device type.
        renderPrinter()
        operationMenu?.refresh(mViewModel.getDeviceType())
    }

    /**
     * True returns the controller to idle mode and restores every panel. False switches to lay
     * mode, shows the one-time tip and leaves only the exit button visible.
     */
    fun setExitMode(exit: Boolean) {
        if (exit) {
            renderController.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_IDLE)
            viewBinding.titleLayout.root.visibility = View.VISIBLE
            viewBinding.layFlatExitTv.visibility = View.GONE
            viewBinding.bottomLayout.root.visibility = View.VISIBLE
            viewBinding.renderOperationLayout.root.visibility = View.VISIBLE
            viewBinding.visualAngleLayout.root.visibility = View.VISIBLE
            viewBinding.topProfileLayout2.root.visibility = View.VISIBLE
            return
        }
        renderController.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_LAY)
        showLayTip()
        viewBinding.titleLayout.root.visibility = View.GONE
        viewBinding.bottomLayout.root.visibility = View.GONE
        viewBinding.renderOperationLayout.root.visibility = View.GONE
        viewBinding.visualAngleLayout.root.visibility = View.GONE
        viewBinding.topProfileLayout2.root.visibility = View.GONE
        viewBinding.layFlatExitTv.visibility = View.VISIBLE
    }

    override fun prepareContent() {
        // Size text appears only when exactly one model id exists. For example, a position of
        // [10.0, 20.5, 3.333] becomes "10.00 x 20.50 x 3.33 mm"; otherwise the text is blanked.
        val ids = renderController.getModelIds()
        val position = if (ids.size == 1) renderController.getModelPosition(ids[0]) else null
        val text: CharSequence = position?.let {
            StringBuilder().append(String.format("%.2f", it[0])).append(" x ").append(String.format("%.2f", it[1]))
                .append(" x ").append(String.format("%.2f", it[2])).append(" mm")
        } ?: ""
        viewBinding.bottomLayout.sizeTv.text = text
    }

    fun openPrintFileList(type: Int, modelId: String?) {
        // Hides loading and notifies the view that slicing finished before navigating to the
        // storage route.
        view.hideLoading()
        view.onSliceFinished()
        RouteNavigator.navigation(view.activity, "/slice/gcode/storage")
    }

    // endregion
}
