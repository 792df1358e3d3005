/*
 * Loads the device-type list once per presenter and shows it through the view when the device
 * state says to. loadState tracks the fetch: -1 not loaded or failed, 0 in flight, 1 loaded.
 * showDialog carries a request to show the list across an in-flight fetch, so an update that
 * arrives while loading is honored when onSuccess runs.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.rentetia.model.bean.SimpleModelInfo

class DeviceTypePresenter(
    val view: DeviceTypeView,
    val pageType: Int,
    val modelInfo: SimpleModelInfo<SimpleUserInfo>?
) :
    DeviceStateListener {
    private var showDialog = false
    private var dataLoaded = false
    private val request = CloudSliceRepository()
    private var loadState = -1

    /**
     * 请求成功保存的数据实体
     */
    private val deviceTypes = ArrayList<SimpleDeviceTypeEntity>()

    override fun start() {
        loadData()
    }

    fun loadData(isShowDialog: Boolean = false){
        //判断登陆
        if(!LoginSession.instance.hasValidLogin()){
            view.dismissLoadingDialog()
            return
        }
        //是否已经加载过数据
        if (dataLoaded) {
            // Cached data is reused without a new request, and the list is shown only when the
            // caller asks for it.
            showDialog = isShowDialog
            loadState = 1
            view.dismissLoadingDialog()
            if(showDialog){
                showDeviceList(true)
            }
            return
        }
        loadState = 0
        showDialog = isShowDialog
        request.fetchDeviceTypesByFilter("slice", object :
            ResultCallback2<ArrayList<SimpleDeviceTypeEntity>?> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                loadState = -1
                view.dismissLoadingDialog()
                // An empty or null message falls back to the generic load-failure string resource.
                view.showMessage(msg?.takeIf { it.isNotEmpty() } ?: R.string.load_data_failed_text)
            }

            override fun onSuccess(t: ArrayList<SimpleDeviceTypeEntity>?) {
                //关闭loading对话框
                view.dismissLoadingDialog()
                if (t != null) {
                    loadState = 1
                    deviceTypes.addAll(t)
                    // Setting dataLoaded here makes later loadData calls take the cached path.
                    dataLoaded = true
                    //需要弹窗时展示设备列表
                    if (showDialog) {
                        showDeviceList(true)
                    }
                } else {
                    // A null body is handled as a failure with an empty message, so the generic
                    // failure text is shown.
                    onFailure(0, "", null)
                }
            }
        })
    }

    override fun updateDeviceState(haveDevice: Boolean) {
        if(!haveDevice){
            //没有设备,展示无设备弹窗
            showDeviceList(false)
            return
        }
        //如果已经加载成功展示设备列表
        when(loadState){
            0->{
                //加载中...展示loading
                view.showLoadingDialog()
                // Asks the pending fetch to show the list on success instead of starting another
                // request.
                showDialog = true
                return
            }
            1->{
                //加载成功...展示设备列表
                showDeviceList(true)
                return
            }
            else->{
                // State -1 (never loaded, or the last load failed) starts a fresh fetch that shows
                // the list when it arrives.
                view.showLoadingDialog()
                loadData(true)
            }
        }

    }

    private fun showDeviceList(haveDevice: Boolean) {
        view.showDeviceFilter(deviceTypes, haveDevice)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        request.clearDisposables()
    }

}
