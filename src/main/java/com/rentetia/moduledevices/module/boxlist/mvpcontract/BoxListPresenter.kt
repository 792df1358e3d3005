/*
 * Keeps a page's box list in step with the shared BoxListDataController singleton. start registers
 * a listener whose callbacks fill, clear or trim a local list and forward index-based updates to
 * the view. Loading goes through loadBoxes, which keeps at most three boxes on the user-center
 * page, and removeFromList tops the list back up to three from the controller's list. Per-box
 * actions query the controller's repository or IoT client, then patch the local item found by
 * indexOf, so bean equality decides which row changes. checkCamera runs a chain of checks and may
 * fetch SY info or write authorization properties before opening the update dialog.
 */
package com.rentetia.moduledevices.module.boxlist.mvpcontract

import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxSYInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.module.boxlist.BoxListDataController

import unnamed.BoxConfig
import unnamed.ResultCallback2 as ResultCallback
import unnamed.DeviceCacheConfig
import unnamed.LogUtil
import unnamed.DeviceActivityMonitor
import unnamed.IotResultCallback
import androidx.lifecycle.LifecycleOwner

internal class BoxListPresenter(rootView: BoxListContract.BoxListView,pageType: DeviceListType) : BoxListContract.Presenter{

    val view: BoxListContract.BoxListView = rootView

    private val pageType: DeviceListType = pageType

    /**
     * Exposed as dataList; every index passed to the view (onLoadSuccess, refreshItem, removeItem)
     * is a position in this list.
     */
    private val boxes: ArrayList<DeviceBoxInfoBean> = ArrayList()

    override val dataList: List<DeviceBoxInfoBean>
        get() = boxes

    override fun refresh() {
        if (DeviceCacheConfig.Companion.isCacheEnabled()) {
            // With caching on, an empty local list is first filled from the controller's cached
            // boxes as a refresh. On pages other than FromDevice, the network refresh is then
            // skipped if the monitor reports the activity closed.
            if (boxes.isEmpty() && BoxListDataController.Companion.getInstance().getBoxList().isNotEmpty()) {
                //恢复之前数据
                loadBoxes(BoxListDataController.Companion.getInstance().getBoxList(),isRefresh = true,hasMore = true)
                //校验activity是否关闭
                if(pageType != DeviceListType.FromDevice){
                    if(DeviceActivityMonitor.Companion.isActivityClosed()){
                        LogUtil.d("deviceActivity","activityIsClosed list no refresh")
                        return
                    }
                    LogUtil.d("deviceActivity","activityIsClosed list refresh")
                }
            }
        }
        // Reached in every case except the closed-activity return above; results arrive through
        // the listener registered in start.
        BoxListDataController.Companion.getInstance().refresh()
    }

    override fun loadMore() {
        BoxListDataController.Companion.getInstance().loadMore()
    }

    /**
     * Null until start runs; notifyBoxChanged is only sent while a listener is set.
     */
    private var listener: BoxListDataController.Listener? = null

    override fun start() {
        // Removing any earlier listener first keeps repeated start calls from registering twice on
        // the singleton.
        listener?.let { BoxListDataController.Companion.getInstance().removeListener(it) }
        val l = object : BoxListDataController.Listener{

            override fun onClear() {
                boxes.clear()
                view.clearItems()
            }

            override fun onDataLoaded(
                eventType: BoxListDataController.EventType,
                data: List<DeviceBoxInfoBean>,
                isRefresh: Boolean, hasMore: Boolean
            ) {
                when (eventType) {
                    BoxListDataController.EventType.LOAD -> {
                        loadBoxes(data, isRefresh, hasMore)
                    }
                    BoxListDataController.EventType.RECYCLER -> {
                        view.notifyDataChanged()
                    }
                    BoxListDataController.EventType.NOTIFY_HOME -> {
                        // Only the user-center page loads NOTIFY_HOME data; other pages ignore it.
                        if (pageType == DeviceListType.FromUserCenter) {
                            loadBoxes(data, isRefresh, hasMore)
                        }
                    }
                    else -> {}
                }
            }

            override fun onDataFailed(
                eventType: BoxListDataController.EventType,
                errorCode: Int,
                errorMsg: String?,
                isRefresh: Boolean) {
                // An invalid-token error with a message is shown for any event type, while only
                // LOAD failures reach the view's load-failed path.
                if(errorCode == RetrofitThrowableCode.INVALID_TOKEN.v && !errorMsg.isNullOrEmpty()){
                    view.showMessage(errorMsg)
                }
                when (eventType) {
                    BoxListDataController.EventType.LOAD -> {
                        showError(errorCode, errorMsg, isRefresh)
                    }
                    else -> { }
                }
            }

            override fun onBoxUpdated(boxInfo: DeviceBoxInfoBean) {

            }

            override fun onBoxRemoved(boxInfo: DeviceBoxInfoBean) {
                removeFromList(boxInfo)
            }

            override fun onDataChanged() {
                view.notifyDataChanged()
            }
        }
        listener = l
        BoxListDataController.Companion.getInstance().addListener(l)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        listener?.let { BoxListDataController.Companion.getInstance().removeListener(it) }
        // Destroy also releases the controller, whereas stop only removes the listener, passing 1
        // as a second argument.
        BoxListDataController.Companion.getInstance().release()
    }

    override fun stop() {
        listener?.let { BoxListDataController.Companion.getInstance().removeListener(it,1) }
    }

    /**
     * Clears on refresh and records from as the size before adding. The reported count is
     * list.size even when fewer are added: a user-center refresh with 5 boxes keeps 3 but calls
     * onLoadSuccess(0, 5, true, hasMore).
     */
    private fun loadBoxes(list: List<DeviceBoxInfoBean>, isRefresh: Boolean, hasMore: Boolean) {
        if(isRefresh){
            boxes.clear()
        }
        val from = boxes.size
        val size = list.size
        if (size > 0) {
            if(pageType == DeviceListType.FromUserCenter){
                // return@run leaves the whole run block, ending the forEach once three boxes are
                // held.
                run {
                    list.forEach {
                        if (boxes.size < 3) {
                            boxes.add(it)
                        } else return@run
                    }
                }
            }else{
                boxes.addAll(list)
            }
        }
        view.onLoadSuccess(from,size,isRefresh,hasMore)
    }

    private fun showError(errorCode:Int,errorMsg: String?,isRefresh: Boolean){
        // A null message is passed on as an empty string.
        view.onLoadFailed(errorCode,errorMsg ?: "",isRefresh)
    }

    override fun recycleBox(deviceBoxInfoBean: DeviceBoxInfoBean) {
        BoxListDataController.Companion.getInstance().recycleBox(deviceBoxInfoBean)
    }

    /**
     * A detail sync is always started for a box with an id. An empty list, or a box not in the
     * list, shows the empty view. A found box gets the new network type and state, its row is
     * redrawn, and then it is re-queried from the server.
     */
    override fun refreshBox(b: DeviceBoxInfoBean?) {
        if(null == b){
            return
        }
        if (boxes.isEmpty()) {
            fetchBoxDetail(b)
            view.showEmpty()
        } else {
            fetchBoxDetail(b)
            val index = boxes.indexOf(b)
            if(index != -1) {
                val item = boxes[index]
                item.networkType = b.networkType
                item.extra.state = b.extra.state
                view.refreshItem(index)
                refreshFromServer(item)
            }else{
                view.showEmpty()
            }
        }
    }

    /**
     * On success the box takes the fetched extra only when a result came back, then the check view
     * opens with the box's list index, which is -1 if the box is absent.
     */
    override fun checkBox(boxInfo: DeviceBoxInfoBean, scene: BoxListContract.CheckBoxScene) {
        view.showLoading()
        BoxListDataController.Companion.getInstance().getBoxRepository().fetchBoxProperty(
            BoxListDataController.Companion.getInstance().getIotClient(), boxInfo, true,
            object : ResultCallback<DeviceBoxInfoBean>{

                override fun onSuccess(t: DeviceBoxInfoBean?) {
                    if(null != t){
                        boxInfo.extra = t.extra
                    }
                    view.hideLoading()
                    view.showCheckBox(boxInfo, boxes.indexOf(boxInfo), scene)
                    listener?.let { BoxListDataController.Companion.getInstance().notifyBoxChanged(boxInfo, it) }
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
                    view.hideLoading()
                    //通知页面提示
                    view.showMessage(R.string.m_devices_tips_request_iot_fail)
                }
            }
        )
    }

    /**
     * Only boxes already in the list are updated. The fields are copied onto the stored instance,
     * which may be a different object equal to b, but notifyBoxChanged receives b.
     */
    override fun updateBoxFromEvent(b: DeviceBoxInfoBean?, event: BoxListContract.NotifyEvent) {
        if (null == b) {
            return
        } else {
            val index = boxes.indexOf(b)
            if (index != -1) {
                val itemBox = boxes[index]
                when (event) {
                    BoxListContract.NotifyEvent.FROM_DETAIL -> {
                        itemBox.extra = b.extra
                        itemBox.oldPrintId = b.oldPrintId
                        itemBox.printingImg = b.printingImg
                    }
                    BoxListContract.NotifyEvent.FROM_EDIT -> {
                        itemBox.extra = b.extra
                        itemBox.name = b.name
                    }
                    BoxListContract.NotifyEvent.FROM_UPGRADE -> {
                        itemBox.extra = b.extra
                    }
                    BoxListContract.NotifyEvent.FROM_NET -> {
                        itemBox.extra = b.extra
                        itemBox.extra = b.extra
                        itemBox.auths = b.auths
                        itemBox.ownerUserId = b.ownerUserId
                    }
                    else -> {}
                }
                view.refreshItem(index)
                listener?.let { BoxListDataController.Companion.getInstance().notifyBoxChanged(b, it) }
            }
        }
    }

    override fun deleteBox(b: DeviceBoxInfoBean?) {
        if (null == b) {
            return
        }
        BoxListDataController.Companion.getInstance().deleteBox(b)
        removeFromList(b)
    }

    /**
     * On any page type, once fewer than three boxes remain and the controller holds at least
     * three, missing controller boxes are appended until three are listed. For example, deleting
     * one of three leaves two, and the first controller box not listed is added.
     */
    private fun removeFromList(b: DeviceBoxInfoBean){
        val index = boxes.indexOf(b)
        if (index != -1) {
            boxes.removeAt(index)
            view.removeItem(index)
        }

        if (boxes.size < 3 && BoxListDataController.Companion.getInstance().getBoxList().size >= 3) {
            run {
                BoxListDataController.Companion.getInstance().getBoxList().forEach {
                    if (!boxes.contains(it)) {
                        boxes.add(it)
                    }
                    // The check follows the add, so the loop stops as soon as the third box is in.
                    if (boxes.size >= 3) {
                        return@run
                    }
                }
            }
            view.notifyDataChanged()
        }
    }

    override fun handleBoxEvent(b: DeviceBoxInfoBean?, event: BoxListContract.NotifyEvent) {
        this.updateBoxFromEvent(b,event)
        //刷新box状态
        if (null != b && (b.extra.state != DeviceBoxState.UPGRADE && b.extra.state != DeviceBoxState.WORKING )) {
            this.refreshFromServer(b)
        }
    }

    /**
     * The checks run in order: camera version, video support, then presence of license and DID.
     * Stored values matching the box's common properties and the configured init key open the
     * update dialog; otherwise the properties are authorized. Missing values are fetched by
     * fetchSyInfo, which calls back here only when both are non-empty, so the second pass reaches
     * the comparison.
     */
    override fun checkCamera(boxInfo: DeviceBoxInfoBean) {
        //不能为null，且apiLicense字段存在 并且 didString存在
        if(!boxInfo.isEnableCameraVersion(BoxConfig.Companion.getInstance().mBoxCameraVersion)){
            view.showVersionDialog()
        }else{
            if(!boxInfo.extra.getCommonProperty().hasVideo()){
                view.showNoVideoDialog()
            }else{
                if (boxInfo.apiLicense.isNotEmpty() && boxInfo.didString.isNotEmpty()) {
                    // 盒子初始化和授权常量Key是固定值的，如果有修改则需要重新发送授权
                    if (boxInfo.extra.getCommonProperty().aPILicense ==  boxInfo.apiLicense &&
                        boxInfo.extra.getCommonProperty().dIDString == boxInfo.didString &&
                        boxInfo.extra.getCommonProperty().initString == BoxConfig.Companion.getInstance().mBoxCameraInitKey) {
                        view.hideLoading()
                        view.showUpdateDialog(boxInfo)
                    } else {
                        authorizeCamera(boxInfo)
                    }
                } else {
                    fetchSyInfo(boxInfo)
                }
            }
        }
    }

    /**
     * Queries the box by id and copies the first result's extra, auths and owner onto b. It then
     * re-applies b to its list row as a FROM_NET event, even when the result is empty; failures
     * are ignored.
     */
    private fun refreshFromServer(b: DeviceBoxInfoBean?){
        if(null == b){
            return
        }
        BoxListDataController.Companion.getInstance().getBoxRepository().queryBoxes(
            BoxListDataController.Companion.getInstance().getIotClient(),b.id, false, object : ResultCallback<List<DeviceBoxInfoBean>?>{

                override fun onSuccess(t: List<DeviceBoxInfoBean>?) {
                    if(null != t && t.isNotEmpty()) {
                        b.extra = t[0].extra
                        b.auths = t[0].auths
                        b.ownerUserId = t[0].ownerUserId
                    }
                    updateBoxFromEvent(b, BoxListContract.NotifyEvent.FROM_NET)
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
                }
            }
        )
    }

    /**
     * Boxes without an id are skipped, and the sync result is discarded through the no-op
     * callback.
     */
    private fun fetchBoxDetail(b: DeviceBoxInfoBean){
        if(b.id.isEmpty()){
            return
        }
        BoxListDataController.Companion.getInstance().getBoxRepository().syncBox(b, BoxListPresenterEmptyCallback())
    }

    private fun fetchSyInfo(b: DeviceBoxInfoBean) {
        // The loading dialog is hidden by onFailure below, by the authorizeCamera callbacks, or
        // by checkCamera before it opens the update dialog.
        view.showLoading()
        BoxListDataController.Companion.getInstance().getBoxRepository().fetchSyInfo(b, object :
            ResultCallback<BoxSYInfoBean?>{

            override fun onSuccess(t: BoxSYInfoBean?) {
                // A missing result or an empty DID or license is routed to the same failure
                // handling as a request error.
                if(t == null || t.didString.isEmpty() || t.apiLicense.isEmpty()){
                    onFailure(0,"",null)
                }else{
                    b.didString = t.didString
                    b.apiLicense = t.apiLicense
                    checkCamera(b)
                }
            }
            override fun onFailure(errorCode: Int, errorMsg: String?, error: Throwable?) {
                view.hideLoading()
                // Network errors show the given message, or a not-connected string when that is
                // empty; all other errors show a fixed camera-open failure string.
                val msg = if(RetrofitThrowable.isNetworkError(errorCode)){
                    if (errorMsg.isNullOrEmpty()) view.getViewContext()!!.getString(R.string.error_text_not_connect) else errorMsg
                } else {
                    view.getViewContext()!!.getString(R.string.m_devices_text_open_camera_fail_1)
                }
                view.showMessage(msg)
            }
        })
    }

    private fun authorizeCamera(b: DeviceBoxInfoBean) {
        // All three property updates share one timestamp and go out in a single updateProperties
        // call.
        val now = System.currentTimeMillis()
        // 授权 DIDString
        val didString = DevicesUpdateBean("DIDString", b.didString, "", now)
        val licenseBean = DevicesUpdateBean("APILicense", b.apiLicense, "", now)
        val initStringBean = DevicesUpdateBean("InitString", BoxConfig.Companion.getInstance().mBoxCameraInitKey, "", now)
        BoxListDataController.Companion.getInstance().getIotClient().updateProperties(b, object :
            IotResultCallback<IotCommonPropertyInfo> {

            override fun onSuccess(p0: IotCommonPropertyInfo?) {
                view.hideLoading()
                view.showUpdateDialog(b)
            }
            override fun onFailure(p0: Int, p1: String?, p2: Throwable?) {
                view.hideLoading()
                view.showMessage(R.string.error_text_not_connect)
            }
        },didString, licenseBean, initStringBean)
    }

}
