/*
 * Runs a two-step lamp editor: the user picks a sphere texture in a selector, then edits it in a
 * native 3D viewer driven by an EditPanelController. initView sets up the intent values,
 * presenter, title bar and picker, and posts initViewer so the viewer is built after layout;
 * onAfterCreate then asks the presenter for sphere textures. stepState is 0 while choosing and 1
 * while editing. The Next button moves it from 0 to 1, and confirming the abandon dialog moves it
 * back to 0. Creating opens a tool fragment tagged "edit", which receives the export as an
 * "UPLOAD" bundle from the viewer's save callback or from sendUploadBundle.
 */
package com.rentetia.sdpriter.moon

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.jni.PlanetaryLamp
import com.rentetia.libutils.LogUtils
import com.rentetia.mainjni.IMoonListener
import com.rentetia.mainjni.OsgNativeLib
import com.rentetia.mainjni.SimpleNativeListener
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zhihu.matisse.MimeType
import unnamed.AppConfig
import unnamed.Checkable
import unnamed.DensityUtils
import unnamed.EditPanelController
import unnamed.EventReporter
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.MessageDialog2
import unnamed.ModelManagerBuilder
import unnamed.MoonIndexBinding
import unnamed.MoonTexturePicker
import unnamed.MoonTexturePresenter
import unnamed.PickerLauncher
import unnamed.PlayTypeListener
import unnamed.SensorsTracker2
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.TextureView2
import unnamed.clickWithTrigger
import com.rentetia.ui.R as UiR
import com.zhihu.matisse.R as MatisseR

/**
 * 点灯(台灯编辑控制)
 */
@Router(path = "/moon/index")
class MoonHomeActivity : BaseCameraPermissionActivity(), Checkable,
    TextureView2 {
    /**
     * onActivityResult checks this code only after the panel controller declines the result. An OK
     * result with this code finishes the activity, and any other result with it is swallowed
     * without reaching super.
     */
    private val resultRequestCode = 97
    /**
     * Every lookup of the tool fragment uses this tag, and the add path registers it under the
     * same tag. This is how back handling, sendUploadBundle and the save callback all reach the
     * same fragment.
     */
    private val fragmentTag: String = "edit"
    private lateinit var viewBinding: MoonIndexBinding
    private var textureSelector: MoonTexturePicker? = null
    /**
     * Assigned only in initViewer, which runs posted after layout, so it stays null until then.
     * For that reason every use goes through a safe call.
     */
    private var moonController: EditPanelController? = null
    private var stepState: Int = 0
    private var animator: Animator? = null
    /**
     * Becomes true when a "CREATE" bundle arrives and goes back to false each time the tool
     * fragment is shown. Its current value is copied into every UPLOAD bundle.
     */
    private var isSave: Boolean = false
    private var toolId = ""
    /**
     * Stays "5" unless the intent carries a non-blank fromType. When it is reported as an int, a
     * non-numeric value also falls back to 5.
     */
    private var fromType: String = "5"

    /**
     * The builder runs on the first read of rewardManager and at most once per activity, which is
     * either when a rule state is read or when the behaviour dialog is shown.
     */
    private val rewardLazy: Lazy<TaskRuleApi?> = lazy { createRewardManager() }

    /**
     * The chosen image comes back through onActivityResult under requestCodeChoose, where the
     * panel controller's handleImageResult gets the first look. Camera captures are shared through
     * this package's fileprovider authority.
     */
    override fun onPermissionSkipped(requestCodeChoose: Int) {
        //打开图片选择api
        PickerLauncher
            .ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .countable(true)
            .theme(MatisseR.style.Matisse_Zhihu)
            .showSingleMediaType(true)
            .capture(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    packageName + ".fileprovider",
                    "PhotoStudio"
                )
            )
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)// 图片选择大小小于它
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCodeChoose)
    }

    /**
     * Returns false while the viewer panel is not yet built or while it has no sticker.
     */
    override fun isReady(): Boolean =
        moonController != null && moonController!!.hasSticker()

    override lateinit var presenter: PlayTypeListener

    private val rewardManager: TaskRuleApi?
        get() = rewardLazy.value

    /**
     * Returns true only when the fragment is attached and a removal was committed. onBackPressed
     * then stops, so back closes the tool before touching the editing step.
     */
    private fun popToolFragment(): Boolean {
        val tool = supportFragmentManager?.findFragmentByTag(fragmentTag)
        return if (tool != null && tool.isAdded()) {
            supportFragmentManager?.beginTransaction()?.remove(tool)?.commit()
            true
        } else false
    }

    /**
     * Handles three cases: the fragment exists but is not added (add and show it), the fragment is
     * hidden (show it), or the fragment is absent (create it through the router).
     */
    private fun showOrAddToolFragment() {
        var tool = supportFragmentManager?.findFragmentByTag(fragmentTag)
        if (tool != null) {
            if (!tool.isAdded()) {
                supportFragmentManager?.beginTransaction()?.add(R.id.root_layout, tool, fragmentTag)?.show(tool)
                    ?.commitAllowingStateLoss()
            } else if (tool.isHidden()) {
                supportFragmentManager?.beginTransaction()?.show(tool)?.commitAllowingStateLoss()
            }
        } else {
            // tool is assigned inside this callback, and the add that follows runs only if tool is
            // non-null by the time start returns.
            DRouter.build("/model/moon/create").start(this) { result ->
                val fragment = result.fragment
                tool = fragment
                if (fragment != null) {
                    val bundle = Bundle()
                    // Passes -1 when there is no reward manager. Rule id 64 is the same id that
                    // onAfterCreate passes to showBehaviorDialog.
                    bundle.putInt("taskReward", rewardManager?.getRuleState(64) ?: -1)
                    fragment.arguments = bundle
                }
            }
            tool?.let { addFragment(supportFragmentManager, it, R.id.root_layout, true, fragmentTag) }
        }
        // Resets the save flag before handing over an existing export. An export that is already
        // finished reaches the fragment at once with isSave false; otherwise one starts here and
        // its callback hands it over.
        isSave = false
        moonController?.getViewerController()?.startExport()
        sendUploadBundle()
    }

    private fun createRewardManager(): TaskRuleApi? {
        return ModelManagerBuilder().build()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_moon_index
    }

    override fun setupContentView() {
        viewBinding = MoonIndexBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun provideContext(): Context {
        return this
    }

    /**
     * presenter is lateinit and is set here, so this must run before onAfterCreate calls
     * presenter.start and onPlayType.
     */
    override fun initView() {
        StatusBarUtils.setupStatusBar(this)
        val type = intent.getStringExtra("fromType")
        if (!type.isNullOrBlank()) {
            fromType = type
        }
        toolId= intent.getStringExtra("toolId")?:""
        presenter = MoonTexturePresenter(this)
        addLifecycleObserver(presenter)
        var statusH = 0
        if (usesTitleBar() && StatusBarUtils.isImmersiveEnabled()) {
            statusH = StatusBarUtils.getStatusBarHeight(this)
        }
        setupTitleBar(statusH)
        textureSelector = MoonTexturePicker(this, viewBinding.flStepView)
        // When index is 1, bean.id goes to the second positional parameter. Any other index sends
        // it as click_type instead.
        textureSelector?.setClickBack { bean, index->
            if (index == 1) {
                SensorsTracker2.getInstance().trackPlanetLampClick(toolId, bean.id)
            } else {
                SensorsTracker2.getInstance().trackPlanetLampClick(toolId, click_type = bean.id)
            }
        }
        // Posting waits for contentLayout to be laid out before the native viewer is created and
        // added.
        viewBinding.contentLayout.post { initViewer() }
    }

    // 每3个名称合并为一个tab_id上报
    fun reportTabSelections() {
        // Returns quietly if the viewer or its layerHelper is missing. count rounds up, so 7 names
        // give (7+2)/3 = 3 groups: tab_id "a,b,c", tab_id1 "d,e,f" and tab_id2 "g".
        val viewer = moonController?.getViewerController() ?: return
        val api = viewer.layerHelper ?: return
        val builder = StringBuilder()
        val texturesList = api.getLayerNames(false)
        if (texturesList.isNotEmpty()) {
            val size = texturesList.size
            val tabMap = hashMapOf<String,Any>()
            val count = (size + 2) / 3
            for (i in 0 until count) {
                builder.clear()
                builder.append(texturesList[i * 3])
                if (i * 3 + 1 < size) {
                    builder.append(",")
                    builder.append(texturesList[i * 3 + 1])
                }
                if (i * 3 + 2 < size) {
                    builder.append(",")
                    builder.append(texturesList[i * 3 + 2])
                }
                if(i==0){
                    tabMap["tab_id"] = builder.toString()
                }else{
                    tabMap["tab_id${i}"] = builder.toString()
                }
            }
            EventReporter.getInstance().reportEvent(this, "chartlet_click",tabMap)
        }
        // Applies the same grouping to the layer list fetched with true and reports it under a
        // separate event. An empty list sends nothing.
        val texturesList2 = api.getLayerNames(true)
        if (texturesList2.isNotEmpty()) {
            val size = texturesList2.size
            val tabMap = hashMapOf<String,Any>()
            val count = (size + 2) / 3
            for (i in 0 until count) {
                builder.clear()
                builder.append(texturesList2[i * 3])
                if (i * 3 + 1 < size) {
                    builder.append(",")
                    builder.append(texturesList2[i * 3 + 1])
                }
                if (i * 3 + 2 < size) {
                    builder.append(",")
                    builder.append(texturesList2[i * 3 + 2])
                }
                if(i==0){
                    tabMap["tab_id"] = builder.toString()
                }else{
                    tabMap["tab_id${i}"] = builder.toString()
                }
            }
            EventReporter.getInstance().reportEvent(this, "words_pasting_click",tabMap)
        }
    }

    /**
     * Cancel only dismisses. Confirm reports the layers, restores the selection title and ball
     * view, destroys and detaches the edit panel, and resets stepState to 0.
     */
    fun showAbandonDialog() {
        val message = getString(R.string.m_moon_text_abandon_creation)
        val btnCancel = getString(UiR.string.cancel_text)
        val listenerCancel =
            i@ DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss();SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        val btnSure = getString(com.rentetia.baselibrary.R.string.text_confirm)
        val listenerSure =
            i@ DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                reportTabSelections()
                viewBinding.titleBar.selectTitleLayout.visibility = View.VISIBLE
                viewBinding.titleBar.editTitleLayout.visibility = View.GONE
                moonController?.onDestroyView()
                textureSelector?.addBallView()
                stepState = 0
                moonController?.detachFromParent()
                SensorsTracker2.getInstance().trackCreativeToolsFunnel2_1(toolId, "1")
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        val dialog =
            MessageDialog2(
                this,
                message,
                leftText = btnCancel,
                leftClickListener = listenerCancel,
                rightText = btnSure,
                rightClickListener = listenerSure
            )
        // Both cancel paths are disabled, so only the two buttons can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Back is handled in order: an open tool fragment closes first, the editing step asks to
     * abandon, and only the selection step leaves the screen.
     */
    override fun onBackPressed() {
        if (popToolFragment()) return
        if (stepState == 1) {
            showAbandonDialog()
            return
        }
        SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "1")
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The animation is cancelled and the native viewer released before super tears the
        // activity down.
        animator?.cancel()
        moonController?.releaseViewer()
        super.onDestroy()
    }

    fun setupTitleBar(statusH: Int) {
        // statusH is 0 unless the title bar is used and immersive mode is enabled. In that case
        // the status-bar spacer collapses.
        viewBinding.titleBar.statusBarView.layoutParams.height = statusH
        viewBinding.titleBar.ivBack.setImageResource(UiR.mipmap.icon_back_white)
        viewBinding.titleBar.tvCreate.setText(UiR.string.m_group_text_create)
        viewBinding.titleBar.ivBack.clickWithTrigger {
            onBackPressed()
        }
        viewBinding.titleBar.tvAbandon.clickWithTrigger {
            showAbandonDialog()
        }
        viewBinding.titleBar.selectTitleLayout.setBackgroundColor((ContextCompat.getColor(this, UiR.color.c0A0B0D)))
        viewBinding.titleBar.tvNext.clickWithTrigger {
            // Does nothing until initViewer has built the controller, so an early tap neither
            // switches the title nor changes stepState.
            if (moonController?.getViewerController() == null) return@clickWithTrigger
            viewBinding.titleBar.selectTitleLayout.visibility = View.GONE
            viewBinding.titleBar.editTitleLayout.visibility = View.VISIBLE
            val bean = textureSelector?.getSelectedBean()
            if (null != bean) {
                // RGBA components in the 0 to 1 range, which set the viewer's clear colour before
                // the selected texture becomes the background.
                moonController?.getViewerController()?.setBackColor(floatArrayOf(0.04f, 0.043f, 0.051f, 1f))
                moonController?.getViewerController()?.setBackground(bean)
                // When no position is available this falls back to 0, and the result becomes the
                // index the viewer exports with.
                val index = textureSelector?.getSelectedPosition() ?: 0
                moonController?.getViewerController()?.exportIndex = index
            }
            stepState = 1
            textureSelector?.removeBallView()
            moonController?.show()

            SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "2")
            SensorsTracker2.getInstance().trackCreativeToolsClick(toolId, fromType)
        }
        viewBinding.titleBar.tvCreate.clickWithTrigger {
            openToolPage()
            SensorsTracker2.getInstance().trackCreativeToolsFunnel2_1(toolId, "2")
        }
    }

    fun openToolPage() {
        showOrAddToolFragment()
    }

    /**
     * Sets up two save listeners. The native library's listener clears dirty on success and
     * resends any finished export. The lamp's listener also ends the exporting state and builds
     * its own bundle. The OsgNativeLib instance is not kept.
     */
    fun initViewer() {
        val context = BaseApplication.appContext
        val isDebug = AppConfig.isDebug()
        val nativeListener = object : SimpleNativeListener() {
            override fun saveFile(isSuccess: Boolean, path: Any?) {
                if (isSuccess) {
                    moonController?.getViewerController()?.dirty = false
                }
                this@MoonHomeActivity.sendUploadBundle()
            }
        }
        OsgNativeLib(context, isDebug, nativeListener)
        val viewer = MultiTouchViewer(this)
        viewBinding.viewerContainer.addView(viewer)
        val listener = object : IMoonListener {
            override fun saveFile(isSuccess: Boolean, path: Any?) {
                // exporting is cleared first, so postBundleToFragments can send directly again
                // once this export has ended.
                moonController?.getViewerController()?.exporting = false
                if (isSuccess) {
                    moonController?.getViewerController()?.dirty = false
                }
                // When no tool fragment is attached, the export result is dropped here. It is
                // delivered later by sendUploadBundle when the fragment is shown.
                val textureControl = supportFragmentManager?.findFragmentByTag(fragmentTag) ?: return
                // A failed export sends an empty dirPath. Unlike sendUploadBundle, this bundle has
                // no isOld flag.
                var resultPath = ""
                if (isSuccess) {
                    moonController?.getViewerController()?.getExportPath()?.let {
                        resultPath = it
                    }
                }
                LogUtils.d("isSuccess=$isSuccess,path=$resultPath")
                val bundle = Bundle()
                bundle.putString("Action", "UPLOAD")
                bundle.putString("dirPath", resultPath)
                bundle.putBoolean("isSave", isSave)
                bundle.putString("toolId", toolId)
                (textureControl as BaseFragment).receiveMessage(bundle)
            }
        }
        // The lamp runs work on this activity's lifecycleScope, so that work is tied to the
        // activity's lifetime.
        val lamp = PlanetaryLamp(this.lifecycleScope, viewer, listener)
        val controllerPanel = EditPanelController(this, viewer, lamp, viewBinding.flStepView)
        // 根据键盘高度调整占位高度
        controllerPanel.setKeyBackListener(i@{
            // A non-zero keyboard height minus 50dp becomes the spacer height. At density 3, an
            // 800px keyboard gives 800 - 150 = 650px. A zero height sets the spacer to 1px rather
            // than 0.
            if (it != 0) {
                viewBinding.keyboardSpace.layoutParams.height = (it - DensityUtils.dp2px(50F))
            } else {
                viewBinding.keyboardSpace.layoutParams.height = 1
            }
            viewBinding.keyboardSpace.requestLayout()
        })
        moonController = controllerPanel
    }

    fun prepareTextureSelection() {
        viewBinding.titleBar.selectTitleLayout.visibility = View.VISIBLE
        textureSelector?.addBallView()
        // Requests sphere textures only when the picker's isNotInit is false. A null picker also
        // skips the request.
        if (textureSelector?.isNotInit == false) presenter.onPlayType(TextureType.SPHERE)
    }

    /**
     * SPHERE lists refill the ball list and STYLE lists go to the second list. Any other type is
     * ignored.
     */
    override fun showTextures(playType: TextureType, list: ArrayList<MoonTextureBean>) {
        when (playType) {
            TextureType.SPHERE -> textureSelector?.updateBallList(false, list)
            TextureType.STYLE -> textureSelector?.updateBallList2(list)
            else -> {}
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        prepareTextureSelection()
        presenter.start()
        val map = hashMapOf<String, Any>()
        // A non-numeric fromType is reported as 5.
        map["type"] = fromType.toIntOrNull() ?: 5
        EventReporter.getInstance().reportEvent(this, "planet_lamp_open", map)

        rewardManager?.showBehaviorDialog(this, 64) {}
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The panel controller decides first whether a result is its image pick. Only results it
        // declines reach the checks below.
        if (moonController?.handleImageResult(requestCode, resultCode, data) == true) return
        if (requestCode == resultRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A "CREATE" bundle is consumed here and never forwarded to fragments. It marks isSave and
     * sends the export at once only when exporting is false. While exporting is true, the lamp's
     * save callback delivers the export later with isSave already set.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        val action = bundle.getString("Action", "")
        if (action == "CREATE") {
            isSave = true
            if (moonController?.getViewerController()?.exporting == false) {
                sendUploadBundle()
            }
            return
        }
        super.postBundleToFragments(bundle)
    }

    /**
     * Sends only when an export has already finished and the tool fragment exists; otherwise it
     * does nothing. isOld is set here but is absent from the bundle built in the lamp's callback.
     */
    fun sendUploadBundle() {
        if (moonController?.getViewerController()?.isExported == true) {
            val fragment = supportFragmentManager?.findFragmentByTag(fragmentTag)
            if (fragment != null) {
                val path = moonController?.getViewerController()?.getExportPath() ?: ""
                LogUtils.d("path=$path")
                val bundle = Bundle()
                bundle.putString("Action", "UPLOAD")
                bundle.putString("dirPath", path)
                bundle.putBoolean("isOld", true)
                bundle.putBoolean("isSave", isSave)
                bundle.putString("toolId", toolId)
                (fragment as BaseFragment).receiveMessage(bundle)
            }
        }
    }
}
