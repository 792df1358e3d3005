/*
 * Hosts a two-step pen container creator around a native 3D model viewer. Step 0 shows the
 * parameter panel from stepZeroHelper, and step 1 hands the model to stepOneHelper for carving and
 * stickers. On step 1 the next button opens the fragment tagged "edit" and exports the model. Both
 * helpers share one ModelExtruder and the flStepView container, and the integer step decides what
 * the next and back actions do. Export writes into a fresh directory under filesDir and reports
 * through extruderListener, which forwards that directory to the fragment as an UPLOAD message.
 */
package com.rentetia.sdpriter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.IModelExtruderListener
import com.rentetia.jni.ModelExtruder
import com.rentetia.sdpriter.menu.MyMultiTouchViewer
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig3
import unnamed.Checkable
import unnamed.clickWithTrigger
import unnamed.DensityUtils
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.MessageDialog2
import unnamed.ModelManagerBuilder
import unnamed.PenContainerBean
import unnamed.PenContainerCreateBinding
import unnamed.PickerLauncher
import unnamed.SensorsTracker2
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi

/**
 * Reached through the router path; the activity owns the ModelExtruder and releases its native
 * side in onDestroy.
 */
@Router(path = "/pencontainer/create")
class PenContainerCreateActivity : BaseCameraPermissionActivity(), Checkable {

    //当前所处的步骤
    private var step = 0

    /**
     * GL view added to flModelView in initModelViewer; its touch callback only reaches
     * stepOneHelper while step is 1.
     */
    private var multiTouchViewer: MyMultiTouchViewer? = null

    /**
     * Created in initModelViewer; both lazy helpers capture whatever value this holds when they
     * are first read, so they must not be touched before initModelViewer runs.
     */
    private var modelExtruder: ModelExtruder? = null

    /**
     * Assigned in setupContentView; every view access below goes through it, so it must be set
     * before initView.
     */
    private lateinit var dataBinding: PenContainerCreateBinding

    /**
     * Built on the first back confirmation and reused after that.
     */
    private var confirmDialog: MessageDialog2? = null


    /**
     * 笔套的信息配置参数，在第一步使用
     */
    private val stepZeroParams = PenContainerBean()

    /**
     * 来源类型，用于埋点上报
     */
    private var fromType = "5"

    /**
     * Read once from the toolsId extra on first use; a missing extra gives an empty string.
     */
    private val toolsIdLazy = lazy { readToolsId() }

    private val toolId by toolsIdLazy

    /**
     * Created on first access, which in initView is the step 0 refresh after initModelViewer, so
     * the helper receives a non-null extruder.
     */
    private val stepZeroHelperLazy = lazy { createStepZeroHelper() }

    private val stepZeroHelper by stepZeroHelperLazy

    /**
     * Also captures modelExtruder and flStepView at first access; updateBottomOffset is handed in
     * so the helper can move the model view.
     */
    private val stepOneHelperLazy = lazy { createStepOneHelper() }

    private val stepOneHelper by stepOneHelperLazy


    /**
     * ModelManagerBuilder may return null, so every use of taskManager is null-safe.
     */
    private val taskManagerLazy = lazy { createTaskManager() }

    private fun readToolsId(): String {
        return intent.getStringExtra("toolsId") ?: ""
    }

    /**
     * Opens the image picker for a single image, with camera capture, and returns the choice under
     * the same requestCode; onActivityResult offers it to stepOneHelper first.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .showSingleMediaType(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "SampleStudio"))
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    override fun setupContentView() {
        dataBinding = PenContainerCreateBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
    }

    /**
     * Returns 0 because the layout comes from the binding in setupContentView.
     */
    override fun getLayoutId(): Int = 0

    /**
     * Ready only once step one has a sticker selected; reading it creates stepOneHelper if it does
     * not exist yet.
     */
    override fun isReady(): Boolean {
        return stepOneHelper.currentStickerIsSelect()
    }


    /**
     * 显示返回确认弹窗
     */
    private fun showBackConfirmDialog(confirm: () -> Unit) {
        // Built once: later calls reuse the dialog, whose OK button keeps the confirm action from
        // the first call.
        if (confirmDialog == null) {
            val message = getString(R.string.m_pc_back_tip)
            val cancelText = getString(com.rentetia.ui.R.string.cancel_text)
            val clickCancel = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            val okText = getString(com.rentetia.baselibrary.R.string.text_confirm)
            val clickOk = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                confirm()
            }
            confirmDialog = MessageDialog2(
                this,
                message,
                null,
                cancelText,
                clickCancel,
                okText,
                clickOk
            ).apply {
                // Only the two buttons close the dialog, so the user must choose.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        confirmDialog?.show()
    }

    /**
     * 开始创建的动作
     */
    override fun postBundleToFragments(bundle: Bundle) {
        // A CREATE action becomes an UPLOAD message for the edit fragment with isSave true and the
        // current export path. It is dropped when that fragment is absent, and any other action
        // goes to the base class.
        bundle.let {
            val action = it.getString("Action", "")
            if (action == "CREATE") {
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment != null) {
                    val outFilePath = exportDirPath
                    (fragment as BaseFragment).receiveMessage(Bundle().apply {
                        putString("Action", "UPLOAD")
                        putString("dirPath", outFilePath)
                        putBoolean("isSave", true)
                        putString("toolId", toolId)
                    })
                }
            }else {
                super.postBundleToFragments(bundle)
            }
        }
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Shows the task dialog for rule 64, the same id whose state openModelFragment passes as
        // taskReward; nothing happens when no task manager was built.
        taskManager?.showBehaviorDialog(this, 64) {}
    }


    /**
     * Rebuilds the bottom panel for the current step. Step 0 clears the back label, hides grid and
     * size text, shows the step zero panel and raises the model view by 100 dp. Step 1 switches to
     * stepOneHelper's tabs, attaches extruderListener and enables carving.
     */
    private fun refreshStepView() {
        when (step) {
            0 -> {
                dataBinding.tvPreStep.text = ""
                dataBinding.tvNextStep.text = getString(com.rentetia.baselibrary.R.string.text_next_step)
                modelExtruder?.setGridVisible(false)
                modelExtruder?.setSizeTextVisible(false)
                modelExtruder?.mViewer?.requestRender()
                dataBinding.flStepView.removeAllViews()
                stepZeroHelper.addToContainer()
                dataBinding.flModelView.translationY = -DensityUtils.dp2px(100).toFloat()
            }
            1 -> {
                dataBinding.tvPreStep.text = getString(com.rentetia.baselibrary.R.string.text_pre_step)
                dataBinding.tvNextStep.text = getString(com.rentetia.ui.R.string.m_group_text_create)
                modelExtruder?.setGridVisible(false)
                modelExtruder?.setSizeTextVisible(false)
                modelExtruder?.mViewer?.requestRender()
                dataBinding.flStepView.removeAllViews()
                stepOneHelper.switchTabLayout()

                // Attaching extruderListener here lets the export started later by saveSignFile
                // report back through onModelExported.
                modelExtruder?.setListener(extruderListener)
                modelExtruder?.setCarveState(true)

                // Funnel stage 1 with value 2 marks entering step 1; goToPreviousStep records 1
                // when leaving from step 0.
                SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "2")

                SensorsTracker2.getInstance().trackCreativeToolsClick(toolId, fromType)
            }
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarTransparent(this)
        // The native library is loaded before initModelViewer builds the ModelExtruder.
        CXJniNative.loadNativeLib(this, AppConfig3.nativeLibConfig())
        // A blank or missing fromType extra keeps the default 5.
        intent.getStringExtra("fromType")?.let {
            if (it.isNotBlank()) {
                fromType = it
            }
        }
        dataBinding.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)

        dataBinding.tvPreStep.clickWithTrigger {
            goToPreviousStep()
        }

        // On step 1 the next button opens the edit fragment and starts the export instead of
        // advancing; on step 0 it moves to step 1.
        dataBinding.tvNextStep.clickWithTrigger {
            when (step) {
                1 -> {
                    openModelFragment()
                    SensorsTracker2.getInstance().trackCreativeToolsFunnel2_1(toolId, "2")
                    stepOneHelper.printerCount(toolId)
                }
                else -> {
                    step++
                    refreshStepView()
                }
            }
        }

        // Must come before refreshStepView, because the step 0 refresh creates stepZeroHelper,
        // which captures modelExtruder.
        initModelViewer()

        refreshStepView()

        // Each item click on the step zero panel is tracked with the item as a string.
        stepZeroHelper.itemClick = {
            SensorsTracker2.getInstance().trackPenContainerClick(toolId, it.toString())
        }
    }

    private fun createStepOneHelper(): PenContainerStepOneHelper {
        return PenContainerStepOneHelper(this, modelExtruder, dataBinding.flStepView, ::updateBottomOffset)
    }

    private fun createStepZeroHelper(): PenContainerStepZeroHelper {
        return PenContainerStepZeroHelper(this, stepZeroParams, modelExtruder, dataBinding.flStepView)
    }

    /**
     * hide true lifts the model view by 100 dp converted to pixels; hide false puts it back at 0.
     */
    private fun updateBottomOffset(hide: Boolean) {
        dataBinding.flModelView.translationY = if (hide) -DensityUtils.dp2px(100).toFloat() else 0f
    }

    private fun initModelViewer() {
        multiTouchViewer = MyMultiTouchViewer(this)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Touches on the viewer only update step one's base view while step is 1.
        multiTouchViewer?.touchView = {
            if (step == 1) {
                stepOneHelper.updateBaseViewStatus()
            }
        }
        multiTouchViewer?.layoutParams = params
        dataBinding.flModelView.addView(multiTouchViewer)

        // The extruder renders into multiTouchViewer; the second argument is passed as null.
        modelExtruder = ModelExtruder(multiTouchViewer, null)
        modelExtruder?.setBackColor(floatArrayOf(0.04f, 0.043f, 0.051f, 1.0f))
        modelExtruder?.changePrinter("CR30", 600f, 600f, 600f)
    }

    /**
     * stepOneHelper sees the result first; the base class gets it only when the helper returns
     * false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (stepOneHelper.onActivityResult(requestCode, resultCode, data).not()) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // An open edit fragment is removed first and consumes the back press; otherwise the step
        // logic decides.
        if (dismissFragment()) return
        goToPreviousStep()
    }

    /**
     * Returns true only when the tagged fragment exists and is added, after committing its
     * removal.
     */
    private fun dismissFragment(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment.isAdded) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            return true
        }
        return false
    }

    private fun goToPreviousStep() {
        when (step) {
            0 -> {
                // On step 0, back leaves the activity through the base handler.
                super.onBackPressed()
                SensorsTracker2.getInstance().trackCreativeToolsFunnel1(toolId, "1")
            }
            1 -> {
                // On step 1, back only asks for confirmation. The return skips the decrement
                // below, and resetToStepZero decrements step once the user confirms.
                showBackConfirmDialog { resetToStepZero() }
                return
            }
            2 -> {
                dataBinding.tvPreStep.text = getString(com.rentetia.baselibrary.R.string.text_pre_step)
                dataBinding.tvNextStep.text = getString(com.zhihu.matisse.R.string.button_preview)
                modelExtruder?.setGridVisible(true)
                modelExtruder?.setSizeTextVisible(false)
                modelExtruder?.mViewer?.requestRender()
                dataBinding.flStepView.removeAllViews()

                modelExtruder?.setGradientState(false)

                stepOneHelper.switchTabLayout()
                modelExtruder?.setListener(stepOneHelper)
            }
        }
        step--
    }

    /**
     * Undoes step one: it resets the camera, turns carving off, tears down step one's views and
     * shows the step zero panel again. It then regenerates the base model from stepZeroParams and
     * moves step from 1 to 0.
     */
    private fun resetToStepZero() {
        dataBinding.tvPreStep.text = ""
        dataBinding.tvNextStep.text = getString(com.rentetia.baselibrary.R.string.text_next_step)
        dataBinding.flModelView.translationY = -DensityUtils.dp2px(100).toFloat()
        modelExtruder?.setGridVisible(false)
        modelExtruder?.resetCamera()
        modelExtruder?.setCarveState(false)
        modelExtruder?.mViewer?.requestRender()
        stepOneHelper.onDestroyView()
        dataBinding.flStepView.removeAllViews()
        stepZeroHelper.addToContainer()
        stepZeroHelper.generateModel()
        step--
        SensorsTracker2.getInstance().trackCreativeToolsFunnel2_1(toolId, "1")
    }

    /**
     * nativeRelease runs after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        modelExtruder?.nativeRelease()
    }

    /**
     * Reuses the fragment tagged edit if it exists, adding or showing it as needed; otherwise it
     * builds one through the router. Either way, saveSignFile then starts a new export.
     */
    private fun openModelFragment() {
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            if (fragment.isAdded.not()) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.rootLayout, fragment, fragmentTag)
                    .show(fragment)
                    .commitAllowingStateLoss()
            } else if (fragment.isHidden) {
                supportFragmentManager
                    .beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss()
            }
        } else {
            // fragment is only non-null below if the router callback has set it by the time start
            // returns; otherwise nothing is added.
            DRouter.build("/model/moon/create")
                .start(this) {
                    fragment = it.getFragment() as? BaseFragment
                }
            fragment?.let { element ->
                val arguments = Bundle()
                // Passes tool type 6, the current exportDirPath as fileName, and the state of task
                // rule 64, or -1 when there is no task manager.
                arguments.putInt("toolType", 6)
                arguments.putString("fileName", exportDirPath)
                arguments.putInt("taskReward", taskManager?.getRuleState(64) ?: -1)
                element.arguments = arguments

                addFragment(supportFragmentManager, element, R.id.rootLayout, true, fragmentTag)
            }
        }
        saveSignFile()
    }

    /**
     * Only export results are acted on; base model, carve and texture events are ignored.
     */
    private val extruderListener = object : IModelExtruderListener {
        override fun onBaseModelGenerated(circumference: Int, height: Int) {
            //不处理

        }

        override fun onCarvedUpdated() {
            //不处理

        }

        override fun onModelExported(result: Boolean) {
            // A failed export sends nothing. A successful one sends UPLOAD with isSave false,
            // unlike the CREATE path in postBundleToFragments.
            if (result) {
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment != null) {
                    val outFilePath = exportDirPath
                    (fragment as BaseFragment).receiveMessage(Bundle().apply {
                        putString("Action", "UPLOAD")
                        putString("dirPath", outFilePath)
                        putBoolean("isSave", false)
                        putString("toolId", toolId)
                    })
                }
            }
        }

        override fun onTextureCarved(result: Int, type: Boolean) {
            //不处理
        }


    }
    /**
     * Tag used both to find and to add the edit fragment.
     */
    private val fragmentTag = "edit"
    /**
     * Directory of the latest export, ending with a separator; empty until saveSignFile first
     * assigns it.
     */
    private var exportDirPath = ""

    /**
     * Creates a directory under filesDir named parkSign_ plus a 17-digit timestamp down to
     * milliseconds, on the IO dispatcher. It then calls exportModel on the main thread, and the
     * result arrives in extruderListener.onModelExported.
     */
    private fun saveSignFile() {
        lifecycleScope.launch(Dispatchers.IO) {
            val fileDir =
                File(filesDir, "parkSign_" + SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date()))
            exportDirPath = fileDir.absolutePath + File.separator
            // An existing entry with the same name is deleted before mkdirs creates the directory.
            if (fileDir.exists()) fileDir.delete()
            fileDir.mkdirs()
            withContext(Dispatchers.Main) {
                modelExtruder?.exportModel(exportDirPath)
            }
        }
    }

    private val taskManager by taskManagerLazy

    private fun createTaskManager(): TaskRuleApi? {
        return ModelManagerBuilder().build()
    }

}
