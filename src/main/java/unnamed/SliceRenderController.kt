/*
 * Bridges UI code and a native slicing scene: it creates a MultiTouchViewer GL surface, gets the
 * MultiSlice scene for it from the shared SliceModelManager, and forwards model edits (transform,
 * selection, hollowing, drilling, layout, cloning) to that scene before asking the viewer to
 * redraw. Model bookkeeping, such as pending downloads, visibility counts and picked ids, is
 * delegated to the manager. Native events arrive through one SimpleNativeListener and are relayed
 * to the nullable lambda properties that callers set. attachViewer must run first: until then
 * multiSlice and viewer are null, so every call routed to them does nothing and getters return
 * their fallback values.
 */
package unnamed

import android.graphics.Color
import android.opengl.GLSurfaceView
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.jni.MSRangeVector
import com.rentetia.jni.MultiSlice
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.mainjni.SimpleNativeListener
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.renderlibrary.shader.bean.Axis
import com.rentetia.ui.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements ModelRenderController on top of one activity; coroutines for timed render-mode
 * changes run in that activity's lifecycleScope.
 */
class SliceRenderController(val activity: ComponentActivity): ModelRenderController {
    /**
     * 所有模型
     */
    private val groupModels = ArrayList<CombinationModelInfoBean>()

    /**
     * Assigning a non-null model also records it in groupModels unless an equal entry is already
     * there; assigning null only clears the field and leaves groupModels as it was.
     */
    var currentModel: CombinationModelInfoBean? = null
        set(value) {
            field = value
            value?.let {
                if (!groupModels.contains(it)) {
                    groupModels.add(value)
                }
            }
        }

    /**
     * Shared manager for model lists and download state; release() calls
     * SliceModelManager.clearInstance() after tearing down the viewer.
     */
    private val dataManager = SliceModelManager.obtain(activity, false)

    //viewer
    private var viewerCreated = false
    /**
     * Both are set only inside attachViewer and stay null before it runs.
     */
    private var multiSlice: MultiSlice? = null
    private var viewer: MultiTouchViewer? = null
    /**
     * 自动排列状态
     */
    private var autoLayoutRunning = false

    /**
     * 镂空进度通知
     */
    var hollowProgressListener: ((sliceModelInfoBean: SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>?)->Unit)? = null
    /**
     * One job is shared by the hollow animation and view-direction changes; each new launch
     * cancels the previous one so an older timer cannot switch rendering back to WHEN_DIRTY in the
     * middle of a newer animation.
     */
    private var animationJob: Job? = null
    /**
     * 自动排列进度通知
     */
    var autoLayoutListener: ((complete: Boolean)->Unit)? = null
    /**
     * 克隆进度通知
     */
    var cloneProgressListener: ((progress: Int)->Unit)? = null
    var translateComplete: (()->Unit)? = null
    var drillResultListener: ((code: Int, count: Int)->Unit)? = null

    var loadCompleteListener3: ((isReady: Boolean)->Unit)? = null
    /**
     * 执行通知
     */
    private var nativeListener: SimpleNativeListener? = object : SimpleNativeListener(){

        // A code of 0 triggers a redraw; the listener receives the code and objId for every
        // result, whatever the code.
        override fun drillResult(code: Int, objId: Int) {
            if (code == 0) {
                viewer?.requestRender()
            }
            drillResultListener?.invoke(code, objId)
        }

        // Codes other than MODEL_STATE_SUCCESS and MODEL_STATE_FAILED are ignored. The finish
        // argument is true once the manager has no pending tasks. On success loadCompleteListener
        // fires before loadCompleteListener2; on failure the order is reversed, and only success
        // requests a redraw.
        override fun loadFileComplete(code: Int, objId: Int) {
            if (MultiSlice.MODEL_STATE_SUCCESS == code) {
                loadCompleteListener?.invoke(true, !dataManager.hasPendingTasks())
                viewer?.requestRender()
                loadCompleteListener2?.invoke(!dataManager.hasPendingTasks())
                loadCompleteListener4?.invoke(objId)
            } else if (MultiSlice.MODEL_STATE_FAILED == code) {
                loadCompleteListener2?.invoke(!dataManager.hasPendingTasks())
                loadCompleteListener?.invoke(false, !dataManager.hasPendingTasks())
                loadCompleteListener4?.invoke(objId)
            }
        }

        override fun loadFileProgress(progress: Int, objId: Int) {
            loadProgressListener?.invoke(progress)
        }

        // Progress is forwarded only while a run started by autoLayout2 is active; a complete
        // callback clears the flag, so later native callbacks reach no listener until autoLayout2
        // is called again.
        override fun autoLayout(isComplete: Boolean) {
            if (autoLayoutRunning) {
                autoLayoutListener?.invoke(isComplete)
            }
            if (isComplete) {
                autoLayoutRunning = false
            }
        }

        override fun cloneProgress(progress: Int) {
            cloneProgressListener?.invoke(progress)
        }

        // A null obj starts a 1500 ms native hollow animation with continuous rendering; after the
        // same 1500 ms the coroutine returns to WHEN_DIRTY and reports null. A non-null obj is
        // cast, and one of another type reaches the listener as null.
        override fun hollowProgress(objId: Int, progress: Int, obj: Any?) {
            if (obj == null) {
                multiSlice?.startHollowAnimation(1500)
                viewer?.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
                viewer?.requestRender()
                animationJob?.cancel()
                animationJob = activity.lifecycleScope.launch {
                    delay(1500)
                    viewer?.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
                    hollowProgressListener?.invoke(null)
                }
            } else {
                hollowProgressListener?.invoke(obj as? SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>)
            }
        }

        override fun translateComplete() {
            this@SliceRenderController.translateComplete?.invoke()
        }

        // Only the id is passed on; the isPick flag does not reach modelSelectEvent.
        override fun pickModel(objId: Int, isPick: Boolean) {
            modelSelectEvent?.invoke(objId)
        }

        override fun modelEnableReset() {
            modelEnableReset?.invoke()
        }
    }



    /**
     * 是否准备好渲染模型
     */
    private var ready = true

    /**
     * 是否在调整模型
     */
    private var adjusting = false

    /**
     * 支撑角度
     */
    private var supportAngle: Float? = null

    /**
     * Starts empty, so the first changePrinter call with a non-empty name always reaches the
     * native scene.
     */
    private var machineName = ""
    var retryDownloadFailModel: ((item: DownloadTaskInfoBean?)->Unit)? = null

    var loadCompleteListener: ((complete: Boolean, finish: Boolean)->Unit)? = null
    var loadCompleteListener2: ((finish: Boolean)->Unit)? = null
    var loadCompleteListener4: ((objId: Int)->Unit)? = null
    var loadProgressListener: ((progress: Int)->Unit)? = null
    var modelEnableReset: (() -> Unit)? = null
        private set
    var modelSelectEvent: ((modelId: Int)->Unit)? = null

    /**
     * Returns [min, max]; with no scene the fallback is [0, 1].
     */
    override fun getHollowThicknessRange(): FloatArray {
        return floatArrayOf(multiSlice?.minHollowThickness() ?: 0f,
                            multiSlice?.maxHollowThickness() ?: 1f)
    }

    override fun hollow() {
        multiSlice?.hollow()
    }

    override fun resetHollow() {
        multiSlice?.resetHollow()
        viewer?.requestRender()
        dataManager.resetHollowState()
    }

    override fun canHollowReset(): Boolean {
        return multiSlice?.canHollowReset() ?: false
    }

    override fun setDrillRadius(progress: Float) {
        multiSlice?.setDrillRadius(progress)
    }

    override fun setDrillDepth(progress: Float) {
        multiSlice?.setDrillDepth(progress)
    }

    override fun cancelDrill() {
        multiSlice?.cancelDrill()
        viewer?.requestRender()
    }

    override fun setDrillOneLayer(onlyOneLayer: Boolean) {
        multiSlice?.setDrillOnlyOneLayer(onlyOneLayer)

        viewer?.requestRender()
    }

    /**
     * Mode 1 resets translation, 2 scale and 3 rotation of the selected models; any other value
     * resets all models. hasAnyToReset uses the same mapping.
     */
    override fun resetByMode(mode: Int) {
        when(mode) {
            1     -> multiSlice?.resetSelectSModelsTranslate()
            2     -> multiSlice?.resetSelectSModelsScale()
            3     -> multiSlice?.resetSelectSModelsRotate()
            else  -> multiSlice?.resetAllSModels()
        }

        viewer?.requestRender()
    }

    /**
     * Clears only these four listeners and returns the scene to operate mode 0; the other listener
     * properties keep their values.
     */
    override fun reset() {
        translateComplete = null
        modelSelectEvent = null
        loadCompleteListener3 = null
        loadCompleteListener4 = null
        setOperateMode(0)
    }

    override fun applyRotate(axis: Axis, degree: Float) {
        multiSlice?.applySelectRotate(axis.v, degree)
        viewer?.requestRender()
    }

    override fun applyScalePercent(x: Float, y: Float, z: Float) {
        multiSlice?.applySelectScalePercent(x, y, z)
        viewer?.requestRender()
    }

    override fun applyScaleSize(x: Float, y: Float, z: Float) {
        multiSlice?.applySelectScaleSize(x, y, z)
        viewer?.requestRender()
    }

    override fun centerSelectedModels() {
        multiSlice?.centerSelectSModels()
        viewer?.requestRender()
    }

    /**
     * Reports 0 before the native clone starts so a progress display begins from zero; later
     * values arrive through the cloneProgress callback.
     */
    override fun cloneSelectedModels(count: Int) {
        cloneProgressListener?.invoke(0)
        multiSlice?.cloneSelectSModels(count)
        viewer?.requestRender()
    }

    override fun getSelectionCount(): Int {
        return multiSlice?.selectionNum() ?: 0
    }

    override fun setDrillCount(count: Int) {
        multiSlice?.setDrillCount(count)
    }

    override fun setAllModelsSelected(isSelect: Boolean) {
        if(isSelect) {
            multiSlice?.selectAllModels()
        } else {
            multiSlice?.unselectAllModels()
        }

        viewer?.requestRender()
    }

    /**
     * The grid ratio is applied only when positive; 0 or a negative value leaves the ratio already
     * set in the native scene unchanged.
     */
    override fun setHollowParams(thickness: Float, fillType: Int, gridRatio: Float) {
        multiSlice?.setHollowThickness(thickness)
        multiSlice?.setHollowFillType(fillType)
        if (gridRatio > 0) {
            multiSlice?.setHollowFillGridRatio(gridRatio)
        }
    }

    /**
     * The native transition is given 300 ms, and continuous rendering is kept for 350 ms so the
     * last frames are drawn before going back to on-demand rendering.
     */
    override fun setViewDirection(viewDirection: Int) {
        multiSlice?.setViewDirection(viewDirection, 300)

        viewer?.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
        viewer?.requestRender()
        animationJob?.cancel()
        animationJob = activity.lifecycleScope.launch {
            delay(350)
            viewer?.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
        }
    }

    /**
     * With no scene both getters return an empty MSRangeVector.
     */
    override fun getScaleValue(onlyUniform: Boolean) = multiSlice?.getCurrentScaleValue(onlyUniform) ?: MSRangeVector()

    override fun getScaleRange(onlyUniform: Boolean) = multiSlice?.getCurrentScaleRange(onlyUniform) ?: MSRangeVector()

    /**
     * With no scene a fixed six-value array is returned.
     */
    override fun getTranslates() = multiSlice?.translatesValues ?: floatArrayOf(-1f, -1f, 1f, 1f, 0f, 0f)

    override fun hasAnyToReset(mode: Int): Boolean {
        return when(mode) {
            1    -> multiSlice?.hasAnySelectTranslateToReset() ?: false
            2    -> multiSlice?.hasAnySelectScaleToReset() ?: false
            3    -> multiSlice?.hasAnySelectRotateToReset() ?: false
            else -> multiSlice?.hasAnyToReset() ?: false
        }
    }

    override fun addDownloadTask(item: DownloadTaskInfoBean) {
        dataManager.addPendingModel(item)
    }

    override fun getModelPosition(id: Int): FloatArray {
        return dataManager.getModelSize(id)
    }

    override fun getModelIds() = dataManager.getPickedRenderIds()

    override fun onRetryDownload(item: DownloadTaskInfoBean) {
        retryDownloadFailModel?.invoke(item)
    }

    /**
     * A null item asks the retry listener to handle all failed downloads; if data is already
     * loaded, loadCompleteListener2(false) signals that loading is no longer finished.
     */
    override fun retryFailedDownloads() {
        retryDownloadFailModel?.invoke(null)
        if (dataManager.isLoaded()) {
            loadCompleteListener2?.invoke(false)
        }
    }

    override fun getDrillUndoRedo(): Pair<Boolean, Boolean> {
        return Pair(multiSlice?.hasDrillUndo() ?: false, multiSlice?.hasDrillRedo() ?: false)
    }

    override fun drillUndoRedo(undo: Boolean) {
        if (undo) {
            multiSlice?.drillUndoOneStep()
        } else {
            multiSlice?.drillRedoOneStep()
        }

        viewer?.requestRender()
    }

    override fun setTranslates(x: Float, y: Float) {
        multiSlice?.setCurrentTranslates(x, y)
        viewer?.requestRender()
    }

    override fun setModelVisible(id: Int, visible: Boolean) {
        multiSlice?.setVisibility(id, visible)
        viewer?.requestRender()
    }

    override fun setOperateMode(currentMode: Int) {
        multiSlice?.setOperateMode(currentMode)

        viewer?.requestRender()
    }

    override fun hasModelData() = dataManager.isLoaded()
    override fun hasLoadedModels() = dataManager.noneVisibleUnpicked()
    fun setDlpSupport(support: Boolean) {
        multiSlice?.setDLPSupport(support)
    }
    fun setFdmSkirt(support: Boolean) {
        multiSlice?.setFDMSkirt(support)
    }

    /**
     * 应该调整
     */
    fun setAdjusting(adjust: Boolean) {
        adjusting = adjust
    }

    /**
     * Besides switching native adjust mode, this clears both adjusting and the manager's refresh
     * flag, so isAdjustAllowed returns false until updateScaleFlag sets the flag again.
     */
    fun setAdjustMode(adjust: Boolean) {
        multiSlice?.setAdjustSModel(adjust)
        viewer?.requestRender()
        adjusting = false
        dataManager.setNeedsRefresh(false)
    }

    override fun autoLayout2(){
        autoLayoutRunning = true
        multiSlice?.autoLayout()
        viewer?.requestRender()
    }

    /**
     * 是否能进入模型调整
     */
    fun isAdjustAllowed(): Boolean {
        // Both conditions are needed: for example, needsRefresh true with adjusting false gives
        // true, but after setAdjusting(true) the same state gives false.
        return dataManager.needsRefresh() && !adjusting
    }

    override fun getInsideModelCount() = multiSlice?.getInsideModelIDs()?.size ?: 0

    /**
     * Runs once: a second call returns at once, even if the first had a null container and so
     * never added the view. The viewer goes in at index 0, behind the container's other children,
     * and stays INVISIBLE until setViewerVisible(true).
     */
    fun attachViewer(vContainer: ConstraintLayout?, params: ConstraintLayout.LayoutParams) {
        if(viewerCreated) {
            return
        }
        viewerCreated = true

        val viewer = MultiTouchViewer(activity)
        vContainer?.addView(viewer, 0, params)
        viewer.setZOrderOnTop(false)
        viewer.setZOrderMediaOverlay(false)
        viewer.visibility = View.INVISIBLE

        // The scene is obtained with nativeListener already wired in, so native callbacks can
        // start as soon as this returns.
        multiSlice = dataManager.attachViewer(viewer, nativeListener)
        multiSlice?.viewSliceState()

        this.viewer = viewer
    }

    /**
     * Only a change of name reaches the native scene; calling again with the same name but other
     * x, y, z values changes nothing.
     */
    override fun changePrinter(machineName: String, x: Float, y: Float, z: Float) {
        if(this.machineName != machineName) {
            this.machineName = machineName
            multiSlice?.changePrinter(machineName, x, y, z)

            viewer?.requestRender()
        }
    }

    /**
     * Stores the flag that isInitialized reports and passes it to loadCompleteListener3.
     */
    fun setReady(ready: Boolean) {
        this.ready = ready
        loadCompleteListener3?.invoke(ready)
    }

    /**
     * 是否已经初始化
     */
    fun isInitialized(): Boolean {
        return ready
    }

    fun setBackgroundColor(startColor: Int, endColor: Int) {
        multiSlice?.setBackColor(colorToFloats(startColor))
    }

    /**
     * Each channel from 0 to 255 is divided by 255 and returned in RGBA order; for example
     * 0xFF808080 gives about (0.502, 0.502, 0.502, 1.0).
     */
    private fun colorToFloats(color: Int): FloatArray {
        val red: Float = Color.red(color) / 255.0f
        val green: Float = Color.green(color) / 255.0f
        val blue: Float = Color.blue(color) / 255.0f
        val alpha: Float = Color.alpha(color) / 255.0f
        return floatArrayOf(red, green, blue, alpha)
    }

    override fun requestRender() {
        viewer?.requestRender()
    }

    override fun getAllModelsSize() = multiSlice?.allSModelsSize ?: floatArrayOf(0f, 0f, 0f)

    /**
     * Sets the refresh flag to whether the scene has models needing scaling; with no scene it is
     * false, which makes isAdjustAllowed false.
     */
    fun updateScaleFlag() {
        dataManager.setNeedsRefresh(multiSlice?.haveModelsNeedScale() ?: false)
    }

    override fun getCloneMaximum() = multiSlice?.cloneMaximum() ?: 1

    override fun checkModelsRange() = multiSlice?.checkSModelsRange() ?: true

    /**
     * Registers the group once, using equals, and returns the download tasks the manager creates
     * for its children.
     */
    override fun addGroupModels(group: CombinationModelInfoBean, modelInfo: List<ChildModelInfo2Bean>): ArrayList<DownloadTaskInfoBean> {
        if(!groupModels.contains(group)) {
            groupModels.add(group)
        }
        return dataManager.addChildTasks(group, modelInfo)
    }

    /**
     * Returns true when the manager still counts at least one visible, successfully loaded model
     * after hiding.
     */
    override fun hideOutsideModels(): Boolean {
        multiSlice?.hideOutsideSModels()
        viewer?.requestRender()
        return dataManager.countVisibleSuccess() > 0
    }

    /**
     * Hides the selected models in the scene, then clears the manager's picked set so later id
     * queries no longer include them.
     */
    override fun hideSelectedModels() {
        multiSlice?.hideSelectSModels()
        viewer?.requestRender()
        dataManager.clearPicked()
    }

    override fun getModelCount(): Int {
        return dataManager.countVisibleSuccess()
    }

    /**
     * A null angle falls back to 45. The native scene is updated only when the value changes: a
     * first call with null applies 45, and a following call with 45 does nothing.
     */
    fun updateSupportAngle(angle: Float?, resId: Int = R.color.red) {
        val angleValue = angle ?: 45f
        if (supportAngle == null || supportAngle != angleValue) {
            LogUtils.i("ModelDataRenderController2  渲染支撑角度 angle:$angleValue")
            supportAngle = angleValue
            multiSlice?.setSupportAngle(angleValue)
            viewer?.requestRender()
        }
    }

    override fun getSupportCount() = dataManager.countFinished()

    /**
     * Tears down the scene and the native viewer, then clears the shared manager instance; the
     * controller should not be used again after this.
     */
    fun release() {
        nativeListener = null
        viewer?.setNullScene()
        viewer?.nativeRelease()
        SliceModelManager.clearInstance()
    }

    override fun selectModels(models: IntArray, isSelect: Boolean) {
        if(isSelect) {
            multiSlice?.selectModelsOn(models)
        } else {
            multiSlice?.selectModelsOff(models)
        }
        viewer?.requestRender()
    }

    override fun selectModelsExcludly(models: IntArray, isSelect: Boolean) {
        if(isSelect) {
            multiSlice?.selectModelsOnExcludly(models)
        } else {
            multiSlice?.selectModelsOffExcludly(models)
        }
        viewer?.requestRender()
    }

    fun getModelMatrices(currentPrinterType: Int): ArrayList<ModelMatrixInfoBean> {
        // The manager gets true only when the printer type equals SliceType.DLP.v.
        return dataManager.buildMatrixInfos(currentPrinterType == SliceType.DLP.v)
    }

    /**
     * Adds up what removeDeletedModels returns for each result entry; a null or empty list gives
     * 0, and a redraw is still requested.
     */
    fun getSliceResultCount(sliceInfo: List<SliceResultInfoBean>?): Int {
        var currentModelCount = 0
        sliceInfo?.forEach { modelInfo ->
            currentModelCount += dataManager.removeDeletedModels(modelInfo.list)
        }
        viewer?.requestRender()
        return currentModelCount
    }

    override fun getSliceModels(): ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>> {
        return dataManager.modelList
    }

    override fun getSelectedModelInfo(): SimpleModelInfo<SimpleUserInfo> {
        return dataManager.getFirstModelInfo() ?: SimpleModelInfo()
    }

    /**
     * Keeps models that are visible and loaded successfully but of a file format DownloadNameHelper
     * does not know: the slice page refuses to slice them.
     */
    fun getVisibleModels(): ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>> = getSliceModels().filterTo(ArrayList()) { it.s?.visible == true && it.s?.state == MultiSlice.MODEL_STATE_SUCCESS && it.m?.let { DownloadNameHelper.findType(it.fileFormat) } == null }

    /**
     * Returns the same manager count as getModelCount.
     */
    override fun getModelCount2(): Int {
        return dataManager.countVisibleSuccess()
    }

    fun setViewerVisible(visible: Boolean) {
        viewer?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getDownloadTasks(models: List<ChildModelInfo2Bean>?): ArrayList<DownloadTaskInfoBean> {
        return dataManager.setModels(models)
    }

    override fun getDefaultModelInfo(): SimpleModelInfo<SimpleUserInfo> {
        return dataManager.getVisibleModelInfo() ?: SimpleModelInfo()
    }

    override fun setModelsVisible(visible: Boolean) {
        dataManager.setAllVisible(visible)
        viewer?.requestRender()
    }

    /**
     * A non-null item registers a group built from its groupId and groupName; a null item skips
     * that step but is still passed to the manager.
     */
    override fun setSingleModel(item: SimpleModelInfo<SimpleUserInfo>?): DownloadTaskInfoBean {
        item?.let {
            val group = CombinationModelInfoBean(it.groupId, it.groupName)
            if(!groupModels.contains(group)) {
                groupModels.add(group)
            }
        }
        return dataManager.setSingleModel(item)
    }
}
