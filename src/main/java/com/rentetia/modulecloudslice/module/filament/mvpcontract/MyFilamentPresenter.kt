/*
 * Manages the user's custom filament library for a FilamentContract.View. It loads materials
 * through CloudSliceModel and keeps only those flagged custom. Add, edit and delete results are
 * applied both to its own list and to the shared CloudSliceModel.customList. Each change shows
 * loading, calls the model asynchronously and, on success, edits filamentList in place before
 * telling the view the exact position, so the view's adapter must be backed by the list
 * getDataList returns. A null success payload is routed to the matching onFailure.
 */
package com.rentetia.modulecloudslice.module.filament.mvpcontract

import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R
import unnamed.CloudSliceModel
import unnamed.FilamentContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ToastUtils

/**
 * description： 自定义耗材库
 */
class MyFilamentPresenter(private val rootView: FilamentContract.View) : FilamentContract.Presenter {
    private val dataModel: CloudSliceModel = CloudSliceModel()
    /**
     * Backing list handed to the view; positions reported through notifyItem* calls are indexes
     * into this list, so it must only be changed together with those notifications.
     */
    private val filamentList = arrayListOf<MaterialBean>()

    /**
     * Returns the live list, not a copy, so the view sees every later in-place change.
     */
    override fun getDataList(): List<MaterialBean>? = filamentList

    override fun refresh() {
        // A refresh always reloads the whole list; there is no paging state.
        loadFilaments()
    }

    override fun loadMore() {
    }

    override fun start() {
        refresh()
    }

    /**
     * The item is found with indexOf after the server confirms, so an item not currently in the
     * list is still removed from customList but triggers no view notification.
     */
    override fun delete(filament: MaterialBean) {
        rootView.showLoading()
        dataModel.deleteCustomMaterial(filament, object : ResultCallback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                rootView.hideLoading()
                rootView.showMessage(R.string.successfully_deleted)
                //更新列表数据
                val index = filamentList.indexOf(filament)
                // Guards against the item having already been removed; with -1, removeAt would
                // throw.
                if (index != -1) {
                    filamentList.removeAt(index)
                    rootView.notifyItemRemoved(index)
                }
                //更新本地保存的数据
                CloudSliceModel.customList.remove(filament)
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(R.string.failed_delete)
            }
        })
    }

    override fun add(filament: MaterialBean) {
        rootView.showLoading()
        // The server's returned bean, not the argument, is what gets inserted, so fields it fills
        // in are kept.
        dataModel.addCustomMaterial(filament, object : ResultCallback<MaterialBean> {
            override fun onSuccess(model: MaterialBean?) {
                if (model != null) {
                    rootView.hideLoading()
                    // Skips duplicates so a repeated success cannot show the same item twice; new
                    // items go to the top at index 0.
                    if (!filamentList.contains(model)) {
                        //更新列表数据
                        filamentList.add(0, model)
                        rootView.notifyItemInserted(0)
                    }
                    //更新本地保存的数据
                    CloudSliceModel.customList.apply {
                        // customList is deduplicated separately, because it may hold items the
                        // local list lacks.
                        if (!contains(model)) {
                            add(model)
                        }
                    }
                    ToastUtils.show(R.string.m_cs_text_success_to_custom)
                } else {
                    // A null model counts as failure; the empty message makes onFailure show the
                    // default text.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                rootView.hideLoading()
                // A non-empty server message is preferred over the generic failure string.
                rootView.showMessage(if (errorMessage.isNullOrEmpty()) R.string.m_cs_text_fail_custom_material else errorMessage)
            }
        })
    }

    override fun edit(filament: MaterialBean) {
        rootView.showLoading()
        dataModel.editCustomMaterial(filament, object : ResultCallback<MaterialBean> {
            override fun onSuccess(model: MaterialBean?) {
                if (model != null) {
                    rootView.hideLoading()
                    //更新列表数据
                    val index = filamentList.indexOf(model)
                    if (index != -1) {
                        filamentList[index] = model
                        rootView.notifyItemChanged(index)
                    }
                    //更新本地保存的数据
                    CloudSliceModel.customList.apply {
                        val localIndex = indexOf(model)
                        if (localIndex != -1) {
                            this[localIndex] = model
                        }
                    }
                    rootView.showMessage(R.string.m_cs_text_success_to_edit)
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(if (errorMessage.isNullOrEmpty()) R.string.m_cs_text_fail_to_edit else errorMessage)
            }
        })
    }

    /**
     * 刷新列表数据
     */
    private fun loadFilaments() {
        // Replaces the list wholesale with the server result, then reports it as a range starting
        // at 0.
        dataModel.loadCustomMaterials(object : ResultCallback<ArrayList<MaterialBean>> {
            override fun onSuccess(model: ArrayList<MaterialBean>?) {
                if (model != null) {
                    filamentList.clear()
                    model.forEach {
                        // Non-custom materials in the response are dropped, so the list only ever
                        // holds custom ones.
                        if (it.custom) filamentList.add(it)
                    }
                    rootView.updateList(0, filamentList.size, success = true, refresh = false)
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                // Needs a live context from the view to resolve the fallback text; the error is
                // shown with retry enabled.
                val message: String = if (errorMessage.isNullOrEmpty()) rootView.provideContext()!!.getString(R.string.load_data_failed_text) else errorMessage
                rootView.showError(code, message, retry = true)
            }
        })
    }
}
