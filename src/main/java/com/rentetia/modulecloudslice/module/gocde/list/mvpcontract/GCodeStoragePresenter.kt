/*
 * Loads the user's list of commonly used device types, reconciles it with the full device-type
 * catalogue and shows it with a synthetic "all" entry in front. start registers with EventBus,
 * shows loading and calls loadTypes, which reads the common list remotely when logged in and
 * locally otherwise. Either result goes to loadCommonTypesFromList, which fetches the catalogue,
 * trims and updates the list, and passes it to the view through showSelectedType.
 * refreshCommonTypes prepares editing state in CommonTypeManager, and saveCommonTypes stores that
 * manager's list and adopts it as this presenter's list. A login event reloads everything, and
 * onDestroy unregisters and cancels requests.
 */
package com.rentetia.modulecloudslice.module.gocde.list.mvpcontract

import android.util.SparseArray
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.modulecloudslice.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.CommonTypeManager
import unnamed.DeviceTypeRepository
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import unnamed.GCodeStorageContract
import kotlinx.coroutines.GlobalScope
import unnamed.GuestDeviceHelper
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginHelper
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * modelType and modelInfo are only handed back through their getters, and selectedType is only
 * used to preselect an entry once the list has loaded.
 */
internal class GCodeStoragePresenter(
    val rootView: GCodeStorageContract.View,
    private val modelType: Int,
    private val modelInfo: SimpleModelInfo?,
    private val selectedType: DeviceTypeInfoBean?
): GCodeStorageContract.Presenter {
    private val repository = DeviceTypeRepository()
    /**
     * Shared with the view by reference through getTypeList. It is refilled in place on each
     * successful catalogue load and swapped for another list in saveCommonTypes.
     */
    private var commonlyTypeList = ArrayList<DeviceTypeInfoBean>()

    override fun start() {
        // start can run more than once, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rootView.showLoading()
        loadTypes()
    }

    private fun loadTypes() {
        if (LoginHelper.isLoggedIn()) {
            loadRemoteTypes()
        } else {
            loadLocalTypes()
        }
    }

    private fun loadLocalTypes() {
        repository.getLocalCommonTypes(object : ResultCallback<ArrayList<DeviceTypeInfoBean>> {

            override fun onSuccess(result: ArrayList<DeviceTypeInfoBean>?) {
                rootView.hideLoading()
                if (result != null) {
                    loadCommonTypesFromList(result)
                } else {
                    // A null list is routed into onError, which for the local path continues with
                    // an empty list.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, tr: Throwable?) {
                rootView.hideLoading()
                // Local failures show no error. An empty common list still goes on to the
                // catalogue load, so the view ends up with only the "all" entry.
                loadCommonTypesFromList(ArrayList())
            }
        })
    }

    private fun loadRemoteTypes() {
        repository.getRemoteCommonTypes(object : ResultCallback<ArrayList<DeviceTypeInfoBean>> {

            override fun onSuccess(result: ArrayList<DeviceTypeInfoBean>?) {
                rootView.hideLoading()
                if (result != null) {
                    loadCommonTypesFromList(result)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, tr: Throwable?) {
                rootView.hideLoading()
                // Unlike the local path, a remote failure shows the error and stops without trying
                // the local list.
                rootView.showError(code, msg ?: "")
            }
        })
    }

    private fun showSelectedType() {
        rootView.notifyTypeListChanged()
        rootView.showContent()
        @Suppress("NAME_SHADOWING")
        val selectedType: DeviceTypeInfoBean? = if (selectedType != null
            && commonlyTypeList.indexOf(selectedType) != -1) {
            selectedType
        } else {
            null
        }
        rootView.setSelectedType(selectedType)
    }

    private fun loadCommonTypesFromList(commonlyTypeList: ArrayList<DeviceTypeInfoBean>) {
        repository.getDeviceTypes(object : ResultCallback<DeviceTypeResult> {

            override fun onSuccess(result: DeviceTypeResult?) {
                rootView.hideLoading()
                val typeList = result?.list
                if (typeList != null) {
                    // The parameter shadows the field, so the field is reached through the outer
                    // this and refilled from the parameter.
                    this@GCodeStoragePresenter.commonlyTypeList.clear()
                    this@GCodeStoragePresenter.commonlyTypeList.addAll(commonlyTypeList)
                    // Keep only types that still exist and refresh them with the latest data
                    val iterator = this@GCodeStoragePresenter.commonlyTypeList.iterator()
                    while (iterator.hasNext()) {
                        val typeInfo = iterator.next()
                        // Equality decides the match. For example, with common [A, B] and a
                        // catalogue holding only B, A is removed and B is updated from the
                        // catalogue's copy.
                        val index = typeList.indexOf(typeInfo)
                        if (index != -1) {
                            typeInfo.update(typeList[index])
                        } else {
                            iterator.remove()
                        }
                    }
                    // The "all" entry always comes first
                    val allType = DeviceTypeInfoBean()
                    allType.id = 0L
                    allType.name = rootView.getViewContext()?.getString(R.string.text_all)
                    allType.seriesId = -1
                    this@GCodeStoragePresenter.commonlyTypeList.add(0, allType)
                    showSelectedType()
                } else {
                    // A result without a list is reported through the same error path as a failed
                    // request.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, tr: Throwable?) {
                rootView.hideLoading()
                rootView.showError(code, msg ?: "")
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        repository.cancelRequests()
    }

    override fun getTypeList(): ArrayList<DeviceTypeInfoBean> = commonlyTypeList

    override fun getModelInfo(): SimpleModelInfo? = modelInfo

    override fun refreshCommonTypes() {
        GlobalScope.launch(Dispatchers.Main) {
            // A copy, so entries dropped below do not change the list the view is showing until
            // the manager takes it over.
            val commonlyList = ArrayList<DeviceTypeInfoBean>()
            commonlyList.addAll(commonlyTypeList)
            val result = DeviceTypeRepository.getCachedDeviceTypes()
            // Fresh lists filled from the cached result, so removals here leave the cached lists
            // unchanged.
            val commonlyResult = DeviceTypeResult(ArrayList(), ArrayList())
            (commonlyResult.seriesList as ArrayList<DeviceSeriesBean>).addAll(result.seriesList)
            (commonlyResult.list as ArrayList<DeviceTypeInfoBean>).addAll(result.list)
            val typeList = groupBySeries(result)
            for (i in 0 until typeList.size()) {
                val seriesId = typeList.keyAt(i)
                val childList = typeList.valueAt(i)
                // Only series that had no types in the catalogue are dropped. This runs before
                // common types are removed below, so a series emptied by that removal stays.
                if (childList.isEmpty()) {
                    (commonlyResult.seriesList as ArrayList<DeviceSeriesBean>).remove(DeviceSeriesBean(seriesId, ""))
                }
            }
            // Types already in the common list are taken out of the remaining choices
            val iterator = commonlyList.iterator()
            // For example, with common [all, A, X] and catalogue [A, B], "all" stays because of
            // its markers, A stays and leaves the choices as [B], and X is dropped from the common
            // list.
            while (iterator.hasNext()) {
                val type = iterator.next()
                if (commonlyResult.list.contains(type)) {
                    (commonlyResult.list as ArrayList<DeviceTypeInfoBean>).remove(type)
                    typeList[type.seriesId]?.remove(type)
                } else if (type.id != 0L && type.seriesId != -1) {
                    iterator.remove()
                }
            }
            // The manager updates run on the IO dispatcher, and they are skipped entirely when no
            // manager instance exists.
            withContext(Dispatchers.IO) {
                val instance = CommonTypeManager.getInstance()
                if (instance != null) {
                    instance.setCommonTypeList(commonlyList)
                    instance.setDeviceTypes(commonlyResult, typeList)
                    instance.notifyChanged()
                }
            }
        }
    }

    private fun groupBySeries(result: DeviceTypeResult): SparseArray<ArrayList<DeviceTypeInfoBean>> {
        // Every series gets a bucket first, so a series with no types still appears and can be
        // found empty by the caller.
        val typeList = SparseArray<ArrayList<DeviceTypeInfoBean>>()
        for (series in result.seriesList) {
            if (typeList.indexOfKey(series.id) < 0) {
                typeList.put(series.id, ArrayList())
            }
        }
        for (child in result.list) {
            // get with a default does not store the default. A type whose seriesId has no bucket
            // is added to a throwaway list and does not appear in the grouping.
            typeList[child.seriesId, ArrayList()].add(child)
        }
        return typeList
    }

    override fun saveCommonTypes() {
        if (LoginHelper.isLoggedIn()) {
            // No callback is passed, so the save result is not observed. The presenter's list is
            // replaced with the manager's list no matter how the save goes.
            repository.saveRemoteCommonTypes(CommonTypeManager.getInstance().getCommonTypeList(), null)
        } else {
            repository.saveLocalCommonTypes(CommonTypeManager.getInstance().getCommonTypeList(), null)
        }
        commonlyTypeList = CommonTypeManager.getInstance().getCommonTypeList()
    }

    override fun getModelType(): Int {
        return modelType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN reacts. It starts the guest type and image download keyed by the view's hash,
        // then reloads, which now takes the remote path.
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                rootView.showLoading()
                GuestDeviceHelper.getGlobalGuestDeviceHelper(rootView.hashCode())
                    .downloadGuestTypeAndImg()
                loadTypes()
            }
            else-> {}
        }
    }
}
