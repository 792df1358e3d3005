/*
 * Keeps the list of slice models for a native multi-model viewer, turns model data into download
 * tasks, and feeds those tasks one at a time to MultiSlice. addPendingModel or
 * retryFailedAndRender put tasks in a queue. renderNext takes one, appends or reloads it in
 * MultiSlice and sets the rendering flag. The internal listener clears that flag on a SUCCESS or
 * FAILED load result and calls renderNext again, so loads run strictly one after another. The same
 * listener writes native results (state, progress, pick, hollow state, clones) into the list
 * entries before passing them to the external listener, often as a list index rather than a render
 * id. attachViewer has to run first, because until then multiSlice is null and renderNext returns
 * without taking a task.
 */
package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DrillParamInfoBean
import com.rentetia.cloudslice.model.bean.HollowParamInfoBean
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.cloudslice.model.bean.SliceModelStateInfoBean
import com.rentetia.cloudslice.model.bean.SliceRenderInfo
import com.rentetia.cloudslice.model.bean.Vec3Bean
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.MultiSlice
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.mainjni.ISliceListener
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 切片模型管理器：负责模型的导入、渲染队列、状态管理、以及对 JNI 的调用
 */
class SliceModelManager private constructor(context: Context) {
    /**
     * Runs on every construction, so each preview instance from obtain loads the native library
     * again, in addition to the shared instance.
     */
    init {
        //1. 初始化JNI
        CXJniNative.loadNativeLib(context, AppConfigStore.getNativeLibConfig())
    }
    /**
     * Null until attachViewer and again after release; every native call below goes through ?. on
     * it, so those calls do nothing while it is null.
     */
    private var multiSlice: MultiSlice? = null
    /**
     * External listener set by attachViewer; it receives what the internal listener forwards.
     */
    private var sliceListener: ISliceListener? = null

    // 模型相关
    private val models: ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>> = ArrayList()

    /**
     * Tasks waiting to load, first in first out; only renderNext takes from it, and release
     * empties it.
     */
    private val pendingTasks: Queue<DownloadTaskInfoBean> = ArrayDeque()
    /**
     * True while one task is loading in native code; renderNext refuses to start another until
     * loadFileComplete resets it on SUCCESS or FAILED. Other result codes, such as SMALL or LARGE,
     * leave it set.
     */
    private val rendering: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set on the first successful load; nothing in this class sets it back to false, not even
     * release.
     */
    private var loaded = false

    /**
     * 内部监听器：更新模型状态后转发给外部监听器
     */
    private val sSliceListener = object : ISliceListener {
        //模型 加载状态通知结果
        override fun loadFileComplete(code: Int, objId: Int) {
            // find matching
            val index = models.withIndex()
                .firstOrNull { it.value.s?.renderId == objId }

            // The entry found above, if any, records the raw code as its state, whatever the code
            // is.
            index?.value?.s?.let { renderInfo ->
                renderInfo.state = code
            }

            if (code == MultiSlice.MODEL_STATE_SUCCESS && !loaded) {
                loaded = true
            }

            // Forwards the list position, not the native id. For example, entries with renderIds 5
            // and 7 and objId 7 give index 1; an objId with no entry gives 0, the same as the
            // first entry.
            sliceListener?.loadFileComplete(code, index?.index?: 0)

            // Only a terminal SUCCESS or FAILED frees the queue and starts the next task, which is
            // what makes renderNext walk the whole queue.
            when (code) {
                MultiSlice.MODEL_STATE_FAILED -> {
                    LogUtils.d("YYYY", "SSSS - MODEL_STATE_FAILED")
                    rendering.set(false)
                    renderNext() // 继续下一个
                }
                MultiSlice.MODEL_STATE_SUCCESS -> {
                    LogUtils.d("YYYY", "SSSS - MODEL_STATE_SUCCESS")
                    rendering.set(false)
                    renderNext() // 继续下一个
                }
                // These codes only raise needsRefresh; they neither clear rendering nor start the
                // next task.
                MultiSlice.MODEL_STATE_SMALL, MultiSlice.MODEL_STATE_LARGE -> {
                    setNeedsRefresh(true)
                }
            }
        }

        override fun loadFileProgress(progress: Int, objId: Int) {
            val model = models.firstOrNull {
                it.s?.renderId == objId
            }
            // Stores the progress on the matching entry; unknown ids change nothing but are still
            // forwarded.
            model?.s?.progress = progress.toFloat()

            // Unlike loadFileComplete and pickModel, this passes the native objId through
            // unchanged instead of a list index.
            sliceListener?.loadFileProgress(progress, objId)
        }

        // This callback and the next three keep no state and only forward to the external
        // listener.
        override fun autoLayout(isCompleted: Boolean) {
            sliceListener?.autoLayout(isCompleted)
        }

        override fun modelLayout(isCompleted: Boolean) {
            sliceListener?.modelLayout(isCompleted)
        }

        override fun modelEnableReset() {
            sliceListener?.modelEnableReset()
        }

        override fun translateComplete() {
            sliceListener?.translateComplete()
        }

        //模型拾取，返回是否拾取（true：选中，false：取消选中）
        override fun pickModel(objId: Int, isPickedModel: Boolean) {
            LogUtils.d("sSliceListener", "pickModel id=$objId, isPick=$isPickedModel")
            val index = models.withIndex()
                .firstOrNull {
                        it.value.s?.renderId == objId
                }
            val info = index?.value?.s
            // Only the pick flag changes; the visible flag is left as it is.
            if (info != null) {
                info.bePicked = isPickedModel
            }
            // As in loadFileComplete, the external listener receives a list index, with 0 for an
            // unknown objId.
            sliceListener?.pickModel(index?.index ?: 0, isPickedModel)
        }

        override fun drillResult(errorCode: Int, errorIndex: Int) {
            LogUtils.d("sSliceListener", "$errorCode, $errorIndex")
            sliceListener?.drillResult(errorCode, errorIndex)
        }

        override fun cloneModels(id: Int, newId: Int) {
            LogUtils.d("sSliceListener", "cloneModels id=$id, newObjId=$newId")
            // Duplicate the renderInfo for model matching id
            duplicateRender(id, newId)
            // Forwarded after duplicateRender, so the external listener already finds the clone
            // entry in modelList.
            sliceListener?.cloneModels(id, newId)
        }

        //克隆进度
        override fun cloneProgress(clonePro: Int) {
            sliceListener?.cloneProgress(clonePro)
        }

        //空心进度
        override fun hollowProgress(id: Int, hollowPro: Int, obj: Any?) {
            LogUtils.d("sSliceListener", "hollowProgress $id, $hollowPro")
            // Value 200 is dropped, and 203 is forwarded with a null payload without touching any
            // entry. Every other value is stored as the matching entry's hollowState and forwarded
            // with that entry, and it is dropped when no entry has the id.
            when (hollowPro) {
                // 200 不回调
                200 -> {
                }
                203 -> {
                    sliceListener?.hollowProgress(id, hollowPro, null)
                }
                else -> {
                    // Update hollowState for models that have matching id
                    val matched = models.firstOrNull { it.s?.renderId == id }
                    matched?.s?.hollowState = hollowPro
                    if (matched != null) {
                        sliceListener?.hollowProgress(id, hollowPro, matched)
                    }
                }
            }
        }
    }

    /**
     * A renderId of -1 asks for the first entry that is both loaded and picked; any other value
     * goes straight to native. Without a native object, or without such an entry, the result is 1,
     * 1, 1.
     */
    fun getModelSize(renderId: Int): FloatArray {
        if (renderId == -1) {
            models.forEach { model ->
                    if (model.s?.state == MultiSlice.MODEL_STATE_SUCCESS
                    && model.s?.bePicked == true
                ) {
                    // The return inside forEach leaves getModelSize itself, because forEach is
                    // inline.
                    multiSlice?.let { slice ->
                        return slice.getSModelSize(model.s?.renderId ?: 0)
                    }
                    return floatArrayOf(1f, 1f, 1f)
                }
            }
        } else {
            multiSlice?.let { slice ->
                return slice.getSModelSize(renderId)
            }
        }

        return floatArrayOf(1f, 1f, 1f)
    }

    /**
     * Raised by SMALL or LARGE load results; only setNeedsRefresh clears it.
     */
    private var needsRefresh = false

    /**
     * 模型数量
     */
    fun modelCount(): Int = models.size

    /**
     * 渲染完成数量（成功或失败）
     */
    fun countFinished(): Int {
        // Entries without s, or still waiting or loading, are not counted; for example, states
        // SUCCESS, FAILED and WAIT give 2.
        var n = 0
        models.forEach { info ->
                val state = info.s?.state
                if (state == MultiSlice.MODEL_STATE_SUCCESS || state == MultiSlice.MODEL_STATE_FAILED) n++
            }
        return n
    }

    /**
     * 是否有模型加载结果为过小或过大
     */
    fun needsRefresh(): Boolean {
        return needsRefresh
    }

    /**
     * 是否已有模型加载成功
     */
    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * 当前选中渲染的相关数据
     */

    fun getPickedRenderIds(): ArrayList<Int> {
        // Only loaded entries count, so a picked entry whose load failed is left out.
        val list = ArrayList<Int>()
        models.forEach { info ->
                if (info.s?.state == MultiSlice.MODEL_STATE_SUCCESS && info.s?.bePicked == true) {
                    list.add(info.s?.renderId ?: 0)
                }
            }
        return list
    }

    /**
     * 获取模型列表
     * @return List of models in model info list
     */
    val modelList: ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>
        get() = models

    /**
     * 模型销毁
     */

    fun release() {
        // The external listener is dropped first, so any callback that still reaches the internal
        // listener is not forwarded and finds no entries.
        sliceListener = null

        pendingTasks.clear()
        models.clear()
        rendering.set(false)

        // After this, the next attachViewer builds a new MultiSlice; loaded and needsRefresh keep
        // their values.
        multiSlice?.nativeRelease()
        multiSlice = null
    }

    /**
     * 是否存在待渲染模型
     * @return true if there are pending tasks to render, false otherwise
     */
    fun hasPendingTasks(): Boolean = pendingTasks.isNotEmpty()

    /**
     * 重置空心状态：加载成功且已选中的模型 hollowState == 202 时重置为 -1
     */

    fun resetHollowState() {
        models.forEach { info ->
                if (info.s?.state == MultiSlice.MODEL_STATE_SUCCESS && info.s?.bePicked == true && info.s?.hollowState == 202) {
                    info.s?.hollowState = -1
                }
            }
    }

    /**
     * 取消所有选中模型的选中状态并设为不可见
     */

    fun clearPicked() {
        // Changes only the flags; setVisibility is not called here, unlike in setAllVisible.
        models.forEach { info ->
            if (info.s?.bePicked == true) {
                info.s?.bePicked = false
                info.s?.visible = false
            }
        }
    }

    /**
     * True when no loaded entry is both visible and unpicked; an empty list gives true.
     */
    fun noneVisibleUnpicked(): Boolean {
        return models.none { info ->
            info.s?.state == MultiSlice.MODEL_STATE_SUCCESS &&
                    info.s?.visible == true &&
                    info.s?.bePicked == false
        }
    }

    /**
     * 新增待渲染模型并尝试立即开始渲染
     * @param data model to add and render
     */

    fun addPendingModel(data: DownloadTaskInfoBean) {
        LogUtils.d("YYYY", "SSSS - addPendingModel")
        // If a load is already running, the task waits in the queue and starts from the completion
        // callback.
        pendingTasks.offer(data)
        renderNext()
    }

    /**
     * 添加子模型到列表（不在列表中则添加）
     * @param parent parent model containing children
     * @param children list of child models to add (may be empty)
     * @return newly added models that were not in list and added
     */
    fun addChildTasks(
        parent: CombinationModelInfoBean,
        children: List<ChildModelInfo2Bean>?
    ): ArrayList<DownloadTaskInfoBean> {
        val newlyAdded = ArrayList<DownloadTaskInfoBean>()
        // A null children list yields an empty result. Each new entry goes into models at once, so
        // a child id that repeats within children is added only the first time.
        children?.forEach { child ->
            // Check if models list already contains child, if not then add
            var exists = false
            // return@forEach only ends the current lambda call; the scan goes on, but exists stays
            // true.
            models.forEach { model ->
                if (model.m?.id == child.id) {
                    exists = true
                    return@forEach
                }
            }
            if (!exists) {
                // Add child to main models list and to newly added list
                val newDownloadInfo = DownloadTaskInfoBean(
                    child.id,
                    child.fileKey,
                    child.fileName,
                    fileSize = child.fileSize
                )
                // The returned tasks are not queued here. New entries have no s yet, so renderNext
                // appends them to native once their task is queued.
                newlyAdded.add(newDownloadInfo)
                // Add child to main model info list
                val slicResultInfo = SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>(
                    child,
                    newDownloadInfo
                )
                models.add(slicResultInfo)
            }
        }
        return newlyAdded
    }

    /**
     * Remove models marked as deleted in the provided slice result list
     * @param sliceResult list of slice model state items to process; deleted items are removed from it
     * @return number of deleted items
     */
    fun removeDeletedModels(sliceResult: List<SliceModelStateInfoBean>?): Int {
        var numberOfModel = 0
        if (sliceResult == null) {
            return numberOfModel
        }
        // Only an ArrayList is edited; any other list type returns 0 and removes nothing.
        val resultList = sliceResult as? ArrayList<SliceModelStateInfoBean> ?: return numberOfModel
        val iterator = resultList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isDelete) {
                // Counted even when no entry matches the fileId.
                numberOfModel++
                // Remove from current models list (match by fileId)
                val matched = ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>()
                models.forEach { slicResultInfo ->
                    if (slicResultInfo.m?.id == item.fileId) {
                        matched.add(slicResultInfo)
                    }
                }
                // Matches are hidden in native before they are dropped from models; entries
                // without s pass id 0.
                matched.forEach { slicResultInfo ->
                    // Hide corresponding render model from native viewer
                    multiSlice?.setVisibility(slicResultInfo.s?.renderId ?: 0, false)
                }
                models.removeAll(matched)
                // Removes the item from the caller's list too, so the list left afterwards holds
                // only items not marked deleted.
                iterator.remove()
            }
        }
        return numberOfModel
    }

    //递归 渲染模型
    /**
     * 渲染队列递归：从队列头部取一个任务并触发 loadModel
     */
    fun renderNext() {
        // One load at a time, and nothing happens before attachViewer.
        if (rendering.get() || multiSlice == null) return
        val next = pendingTasks.poll() ?: return
        LogUtils.d("YYYY", "renderNext ${next.taskId}, ${next.name}")
        rendering.set(true)

        // Find relateId in models
        val model = models.firstOrNull {
            // Matching is by relateId. Clone entries built by duplicateRender are passed the same
            // d, so their task still resolves to the first such entry.
            it.d?.relateId == next.relateId
        }
        if (model == null) {
            // A task with no entry is skipped: the flag is released and the next task is tried at
            // once.
            rendering.set(false)
            renderNext()
            return
        }

        model?.let {
            multiSlice?.let { slice ->
                if (model.s == null) {
                    val id = slice.appendModel(next.filePath)
                    model.s = SliceRenderInfo(id)
                    slice.loadModel(id)
                } else {
                    slice.loadModel(model.s!!.renderId)
                }
            }
        }
    }

    //设置 模型数组 并构建列表 返回
    /**
     * 由云端模型列表构建本地渲染任务列表（不立即渲染）
     * @return 初始化后的待渲染任务列表
     */

    fun setModels(childModels: List<ChildModelInfo2Bean>?): ArrayList<DownloadTaskInfoBean> {
        // 清空列表
        models.clear()
        // Only models is reset; pendingTasks and models already in native are left as they are,
        // and the returned tasks are not queued.
        val list = ArrayList<DownloadTaskInfoBean>()

        childModels?.forEach { child ->
            val info = DownloadTaskInfoBean(
                child.id,
                child.fileKey,
                child.fileName,
                fileSize = child.fileSize
            )

            list.add(info)

            val modelInfo = SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>(child, info)
            // Wrap model object alongside download task
            models.add(modelInfo)
        }

        return list
    }

    /**
     * 处理单个模型：清空列表、构建1个任务
     * @param singleModel 单个模型信息
     * @return 初始化后的待渲染任务实例
     */
    fun setSingleModel(singleModel: SimpleModelInfo<SimpleUserInfo>?): DownloadTaskInfoBean {
        // 清空列表
        models.clear()
        val renderInfo: DownloadTaskInfoBean

        // 处理单个模型
        if (singleModel != null) {
            // The null branch below still adds one entry with null m, so models holds exactly one
            // entry afterwards in both cases.
            val childInfo = ChildModelInfo2Bean(
                singleModel.id, singleModel.name, singleModel.fileFormat,
                singleModel.fileSize, singleModel.url, singleModel.thumbnail ?: "",
                modelId = singleModel.groupId)

            val info = DownloadTaskInfoBean(
                singleModel.id,
                singleModel.url,
                singleModel.name,
                fileSize = singleModel.fileSize
            )
            renderInfo = info

            // Wrap model object alongside download task
            val modelInfo = SliceModelInfoBean(childInfo, info)
            models.add(modelInfo)
        } else {
            // Create an information with id "0" if singleModel is null
            val info = DownloadTaskInfoBean("0")
            renderInfo = info

            // Wrap model object alongside download task
            val modelInfo = SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>(null, info)
            models.add(modelInfo)
        }

        return renderInfo
    }

    //获取-》模型数组-》第一处的信息内容 单个信息内容

    fun getFirstModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        // Maps the first entry back to SimpleModelInfo, with both url and fileKey taken from
        // fileKey. The result is null when the list is empty or the first entry has null m, as
        // after setSingleModel(null).
        return models.firstOrNull()?.m?.let { m ->
            SimpleModelInfo(
                id = m.id, name = m.fileName, fileSize = m.fileSize, url = m.fileKey, fileKey = m.fileKey, groupId = m.modelId, thumbnail = m.coverUrl
            )
        }
    }

    fun getVisibleModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        // Picks the first entry that is loaded and visible, whatever its pick state.
        val successModel = models.firstOrNull { info ->
            info.s?.state == MultiSlice.MODEL_STATE_SUCCESS &&
                    info.s?.visible == true
        }

        return successModel?.m?.let { m ->
            SimpleModelInfo(
                id = m.id,
                name = m.fileName,
                fileSize = m.fileSize,
                url = m.fileKey,
                fileKey = m.fileKey,
                groupId = m.modelId,
                thumbnail = m.coverUrl
            )
        }
    }

    // =============================Viewer=========================

    //隐藏不在切片框内的模型
    /**
     * 隐藏不在切片框内的模型（visible=false, bePicked=false）
     * @return 仍在切片框内的模型数量
     */
    fun hideOutsideModels(): Int {
        // Without a native object, this returns 0 and changes nothing.
        val inside = multiSlice?.insideModelIDs ?: return 0
        for (info in models) {
            val render = info.s
            if (render != null &&
                render.state == MultiSlice.MODEL_STATE_SUCCESS &&
                render.visible &&
                !inside.contains(render.renderId)
            ) {
                // Only the flags change; native visibility is not set here.
                render.visible = false
                render.bePicked = false
            }
        }
        // The count is the size of the native list, which is not checked against models.
        return inside.size
    }

    //设置所有模型可见（或不可见）
    /**
     * 设置所有模型可见/不可见，并同步渲染层可见性
     * @param visible 是否设置为可见
     */
    fun setAllVisible(visible: Boolean) {
        // Entries that are not loaded are skipped. Native setVisibility is called only when the
        // flag actually changes, and hiding also unpicks.
        models.forEach { info ->
            if (info.s?.state == MultiSlice.MODEL_STATE_SUCCESS) {
                if (visible) {
                    if (info.s?.visible == false) {
                        info.s?.visible = true
                        multiSlice?.setVisibility(info.s?.renderId ?: 0, true)
                    }
                } else {
                    if (info.s?.visible == true) {
                        info.s?.visible = false
                        info.s?.bePicked = false
                        multiSlice?.setVisibility(info.s?.renderId ?: 0, false)
                    }
                }
            }
        }
    }

    fun setNeedsRefresh(needs: Boolean) {
        needsRefresh = needs
    }

    /**
     * Counts entries that are both visible and loaded; an empty list gives 0.
     */
    fun countVisibleSuccess(): Int {
        var count = 0
        models.forEach { info ->
                if (info.s?.visible == true && info.s?.state == MultiSlice.MODEL_STATE_SUCCESS) {
                    count++
                }
            }
        return count
    }

    // 将加载失败（MODEL_STATE_FAILED）的模型重新加入渲染队列
    fun retryFailedAndRender(): Boolean {
        // Each FAILED entry with a task goes back to WAIT and its task is requeued; renderNext
        // then reloads its existing render id instead of appending again.
        models.forEach { info ->
                if (info.s?.state == MultiSlice.MODEL_STATE_FAILED) {
                    info.d?.let { data ->
                        info.s?.state = MultiSlice.MODEL_STATE_WAIT
                        pendingTasks.offer(data)
                    }
                }
            }
        // True whenever the queue is not empty, which also covers tasks queued before this call.
        if (pendingTasks.isNotEmpty()) {
            renderNext()
            return true
        }
        return false
    }

    /**
     * 复制渲染信息：
     * - 在 models 中找到 oldRenderId 对应的 ModelInfo
     * - 克隆 renderInfo 并生成新实例（新 renderId/newId）
     * - 插入到原模型之后
     */
    fun duplicateRender(oldRenderId: Int, newRenderId: Int) {
        // Worked example: clonedNum 2 becomes 3, and the new render info also gets 3; with null m,
        // the new info gets 1 and nothing is stored.
        val index = models.indexOfFirst { it.s?.renderId == oldRenderId }
        val target: SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>? =
            if (index >= 0) models[index] else null

        target?.let { slicResultInfo ->
            val id = slicResultInfo.m?.clonedNum ?: 0
            slicResultInfo.m?.clonedNum = id + 1

            // The new info carries the source state and progress under newRenderId, with false as
            // its second argument; it is null when the source has no s.
            val newRenderInfo = slicResultInfo.s?.let { render ->
                SliceRenderInfo(newRenderId, false, render.state, render.progress, id + 1)
            }
            // Both branches put the new entry right after the source; the first only covers the
            // source being last. The same m and d references as the source are passed in.
            if(index + 1 >= models.size) {
                models.add(SliceModelInfoBean(slicResultInfo.m, slicResultInfo.d, newRenderInfo))
            } else {
                models.add(index + 1, SliceModelInfoBean(slicResultInfo.m, slicResultInfo.d, newRenderInfo))
            }
        }
    }

    /**
     * Replaces the external listener on every call. The first call creates a MultiSlice wired to
     * the internal listener; later calls reattach the existing one to the new viewer.
     */
    fun attachViewer(slice: MultiTouchViewer, listener: ISliceListener?): MultiSlice {
        sliceListener = listener

        multiSlice?.let { mutlSlice ->
            mutlSlice.attachViewer(slice)
            return mutlSlice
        }

        val mSlice = MultiSlice(slice, sSliceListener)
        multiSlice = mSlice
        return mSlice
    }

    fun buildMatrixInfos(isDlpPrinter: Boolean): ArrayList<ModelMatrixInfoBean> {
        val  list = ArrayList<ModelMatrixInfoBean>()
        // Every visible entry is included whatever its load state; hidden entries, or a missing
        // native object, add nothing.
        for (i in models) {
            val renderInfo = i.s
            if (renderInfo?.visible == true) {
                multiSlice?.let { mSlice ->
                    if (isDlpPrinter) {
                        val drillCount = mSlice.getDrillParamsCount(renderInfo.renderId)
                        val drillList = ArrayList<DrillParamInfoBean>()
                        for (count in 0 until drillCount) {
                            val i = mSlice.getDrillParam(renderInfo.renderId,count)
                            val drillParamInfo = DrillParamInfoBean(i.count, i.depth, i.onlyOneLayer, i.radius,
                                Vec3Bean(i.normal.x,i.normal.y,i.normal.z),
                                Vec3Bean(i.position.x,i.position.y,i.position.z)
                                )
                            drillList.add(drillParamInfo)
                        }
                        var hollowParamInfo: HollowParamInfoBean? = null
                        if (mSlice.hollowed(renderInfo.renderId)) {
                            val hollow = mSlice.getHollowParam(renderInfo.renderId)
                            hollowParamInfo = HollowParamInfoBean(hollow.thickness,hollow.fillType,hollow.gridRatio)
                        }
                        // Here i is again the models entry, because the drill param i is scoped to
                        // the loop above.
                        list.add(ModelMatrixInfoBean(i.m?.id ?: "", mSlice.getModelMatrix(renderInfo.renderId), hollowParamInfo,drillList))
                    } else {
                        list.add(ModelMatrixInfoBean(i.m?.id ?: "", mSlice.getModelMatrix(renderInfo.renderId), null,
                            ArrayList<DrillParamInfoBean>()))
                    }
                }
            }

        }
        return list
    }

    companion object {
        @Volatile
        private var instance: SliceModelManager? = null

        @JvmStatic
        @Synchronized
        fun obtain(context: Context, isOnlyPreview: Boolean): SliceModelManager {
            // Preview callers get a fresh instance that is never stored, so clearInstance never
            // reaches it and releaseInstance is how it is released. Other callers share one
            // instance, created on first use.
            return if (isOnlyPreview) {
                SliceModelManager(context)
            } else {
                if (instance == null) {
                    instance = SliceModelManager(context)
                }
                instance!!
            }
        }

        @JvmStatic
        @Synchronized
        fun clearInstance() {
            // Releases and forgets the shared instance, so the next non-preview obtain builds a
            // new one.
            instance?.release()
            instance = null
        }

        @JvmStatic
        @Synchronized
        fun releaseInstance(manager: SliceModelManager) {
            // Releases the given manager without clearing the shared reference; if it is the
            // shared instance, obtain keeps returning it.
            manager.release()
        }
    }
}
