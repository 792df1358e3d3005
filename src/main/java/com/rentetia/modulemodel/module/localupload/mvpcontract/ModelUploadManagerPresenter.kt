/*
 * Keeps a list of upload records taken from ChildModelUploadManager and turns user actions into
 * upload commands. Each action first updates the matching row so the view changes at once. It then
 * sends an Intent with action "model_file_state", the model id and an operation ordinal to
 * ModelFileManagerService. Restart sends START, pause sends PAUSE and cancel sends ERROR, and
 * cancel also drops the row. The view reads the same list through getDataList.
 */
package com.rentetia.modulemodel.module.localupload.mvpcontract

import android.content.Intent
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import unnamed.ChildModelUploadManager
import unnamed.ModelUploadManagerContract

class ModelUploadManagerPresenter(rootView: ModelUploadManagerContract.View) : ModelUploadManagerContract.Presenter {

    /**
     * This is the same list object that getDataList hands out, so the indexes passed to
     * notifyItemUpdated and notifyItemRemoved refer to positions in it.
     */
    private val dataList: ArrayList<ModelFileDBEntity> = ArrayList()
    private val view: ModelUploadManagerContract.View = rootView

    override fun start() {
        loadData()
    }

    override fun getDataList(): MutableList<ModelFileDBEntity> {
        return dataList
    }

    override fun refresh() {
       loadData()
    }

    override fun loadMore() {

    }

    /**
     * Both start and refresh rebuild the list from scratch and then ask the view to redraw the
     * range from 0 to the new size.
     */
    private fun loadData() {
        dataList.clear()
        val uploadList = ChildModelUploadManager.getAllModels()
        dataList.addAll(uploadList)
        view.refreshItems(0, dataList.size, true)
    }

    override fun onModelAction(model: ModelFileDBEntity) {
        val state = model.uploadState
        // COMPLETED, PAUSE, ERROR and NOTIFY_ERROR all lead to a restart, and PROGRESS leads to a
        // pause. Any other state, such as START, is ignored.
        if (state == State.COMPLETED.ordinal || state == State.PAUSE.ordinal || state == State.ERROR.ordinal
            || state == State.NOTIFY_ERROR.ordinal) {
            restartUpload(model)
        } else if (state == State.PROGRESS.ordinal) {//暂停上传
            pauseUpload(model)
        }
    }

    fun restartUpload(model: ModelFileDBEntity) {
        // indexOf matches by equals. If the model is not in the list, no row is updated, but the
        // service command is still sent.
        val index = dataList.indexOf(model)
        if (index != -1) {
            model.uploadState = State.START.ordinal
            view.notifyItemUpdated(index)
        }
        val context = view.viewContext()
        // With no context nothing reaches the service, yet the row has already been set to START.
        context?.run {
            val intent = Intent(context.applicationContext, ModelFileManagerService::class.java)
            intent.action = "model_file_state"
            intent.putExtra("modelId", model.id)
            intent.putExtra("operation", State.START.ordinal)
            //启动服务
            startService(intent)
        }
    }

    override fun cancelUpload(model: ModelFileDBEntity) {
        val index = dataList.indexOf(model)
        if (index != -1) {
            dataList.removeAt(index)
            view.notifyItemRemoved(index)
        }
        val context = view.viewContext()
        context?.run {
            val intent = Intent(context.applicationContext, ModelFileManagerService::class.java)
            intent.action = "model_file_state"
            intent.putExtra("modelId", model.id)
            // Cancelling is sent to the service as the ERROR ordinal, not as a separate cancel
            // operation.
            intent.putExtra("operation", State.ERROR.ordinal)
            //启动服务
            startService(intent)
        }
    }

    /**
     * Mirrors restartUpload: the row is set to PAUSE first, then the PAUSE operation goes to the
     * service.
     */
    private fun pauseUpload(entity: ModelFileDBEntity) {
        val index = dataList.indexOf(entity)
        if (index != -1) {
            entity.uploadState = State.PAUSE.ordinal
            view.notifyItemUpdated(index)
        }
        val context = view.viewContext()
        context?.run {
            val intent = Intent(context.applicationContext, ModelFileManagerService::class.java)
            intent.action = "model_file_state"
            intent.putExtra("modelId", entity.id)
            intent.putExtra("operation", State.PAUSE.ordinal)
            //启动服务
            startService(intent)
        }
    }
}
