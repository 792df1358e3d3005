/*
 * Declares what the slice page's panels call on the model scene and leaves all behaviour to the
 * implementing class. The calls cover hollow and drill settings, and transforms of the selected
 * models: rotate, scale, translate, center and clone. They also cover selection and visibility by
 * model id, printer changes, and download tasks for single and grouped models. Several calls take
 * a mode int whose values are not fixed here, so panels and implementation must agree on them.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.jni.MSRangeVector
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.renderlibrary.shader.bean.Axis

/**
 * What the slice page's panels (transform, scale, drill, model list, printer info) ask of the
 * model scene: selection, transforms, hollow and drill tools, downloads and visibility.
 */
interface ModelRenderController {
    /**
     * Returns a bare FloatArray, so its length and order are set by the implementation.
     */
    fun getHollowThicknessRange(): FloatArray
    fun hollow()
    fun resetHollow()
    fun canHollowReset(): Boolean
    fun setDrillRadius(progress: Float)
    fun setDrillDepth(progress: Float)
    fun cancelDrill()
    fun setDrillOneLayer(onlyOneLayer: Boolean)
    fun resetByMode(mode: Int)
    fun reset()
    /**
     * Turns about one Axis per call; a turn about two axes takes two calls.
     */
    fun applyRotate(axis: Axis, degree: Float)
    /**
     * The three axes are passed as separate values, here as percentages and in applyScaleSize as
     * sizes.
     */
    fun applyScalePercent(x: Float, y: Float, z: Float)
    fun applyScaleSize(x: Float, y: Float, z: Float)
    fun centerSelectedModels()
    fun cloneSelectedModels(count: Int)
    fun getSelectionCount(): Int
    fun setDrillCount(count: Int)
    fun setAllModelsSelected(isSelect: Boolean)
    fun setHollowParams(thickness: Float, fillType: Int, gridRatio: Float)
    fun setViewDirection(viewDirection: Int)
    fun getScaleValue(onlyUniform: Boolean): MSRangeVector
    fun getScaleRange(onlyUniform: Boolean): MSRangeVector
    fun getTranslates(): FloatArray
    fun hasAnyToReset(mode: Int): Boolean
    fun addDownloadTask(item: DownloadTaskInfoBean)
    /**
     * Looked up by model id, the same ids that getModelIds returns and that setModelVisible takes.
     */
    fun getModelPosition(id: Int): FloatArray
    fun getModelIds(): ArrayList<Int>
    fun onRetryDownload(item: DownloadTaskInfoBean)
    fun retryFailedDownloads()
    fun getDrillUndoRedo(): Pair<Boolean, Boolean>
    fun drillUndoRedo(undo: Boolean)
    fun setTranslates(x: Float, y: Float)
    fun setModelVisible(id: Int, visible: Boolean)
    fun setOperateMode(currentMode: Int)
    fun hasModelData(): Boolean
    fun hasLoadedModels(): Boolean
    fun autoLayout2()
    fun getInsideModelCount(): Int
    fun changePrinter(machineName: String, x: Float, y: Float, z: Float)
    fun requestRender()
    fun getAllModelsSize(): FloatArray
    fun getCloneMaximum(): Int
    fun checkModelsRange(): Boolean
    fun addGroupModels(group: CombinationModelInfoBean, modelInfo: List<ChildModelInfo2Bean>): ArrayList<DownloadTaskInfoBean>
    fun hideOutsideModels(): Boolean
    fun hideSelectedModels()
    fun getModelCount(): Int
    fun getSupportCount(): Int
    fun selectModels(models: IntArray, isSelect: Boolean)
    fun selectModelsExcludly(models: IntArray, isSelect: Boolean)
    fun getSliceModels(): ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>
    fun getSelectedModelInfo(): SimpleModelInfo<SimpleUserInfo>
    fun getModelCount2(): Int
    /**
     * The list may be null, but the result may not.
     */
    fun getDownloadTasks(models: List<ChildModelInfo2Bean>?): ArrayList<DownloadTaskInfoBean>
    fun getDefaultModelInfo(): SimpleModelInfo<SimpleUserInfo>
    fun setModelsVisible(visible: Boolean)
    /**
     * Takes a nullable model yet must return a non-null task, so the implementation has to produce
     * a task even for null.
     */
    fun setSingleModel(item: SimpleModelInfo<SimpleUserInfo>?): DownloadTaskInfoBean
}
