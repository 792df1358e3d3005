/*
 * Presents a box's owners to a DeviceBoxView. start() uses the supplied box when it has an id and
 * an owner, or else fetches the box by name first. refresh() then loads the owners from
 * DeviceBoxRepository into the shared owners list and userLimit, which the view reads back through
 * getOwnerList() and getUserLimit(). Each request calls hideLoading() before sending and
 * showLoading() in both of its callbacks. onDestroy releases both repositories.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

class BoxOwnerPresenter(private val rootView: DeviceBoxView, private val boxInfoBean : DeviceBoxInfoBean) : BoxOwnerContract {

    /**
     * Box in use. It stays null until start() adopts or fetches one, and loadOwners() and
     * showShareCode() return without doing anything while it is null.
     */
    private var currentBox : DeviceBoxInfoBean? = null
    /**
     * Holds the box owner at index 0 and then the other users from the last load. getOwnerList()
     * returns this same instance, so callers see later changes.
     */
    private val owners = ArrayList<BoxOwnerInfoBean>()
    private val deviceRepo = DeviceBoxRepository()
    private val disposables : IotDevicesRepository2 = IotDevicesRepository2()
    /**
     * Defaults to 3 until a successful owner load replaces it with the value from the response.
     */
    private var userLimit : Int = 3

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.release()
        deviceRepo.release()
    }

    override fun stop() {

    }

    override fun refresh() {
        loadOwners()
    }

    override fun getDeviceIdText() : String{
        return currentBox?.deviceId?.toString() ?: "0"
    }

    override fun showShareCode() {
        if(currentBox == null) return
        rootView.hideLoading()

        deviceRepo.getBoxShareCode(currentBox?.deviceId?.toString() ?: "0", object : ResultCallback2<BoxShareCodeBean>{
            override fun onError(error: Int, msg: String?, obj: Throwable?) {
                rootView.showLoading()
                rootView.showError( RetrofitThrowable.getErrorMessage(error, msg ?: "") )
            }

            override fun onSuccess(t: BoxShareCodeBean?) {
                // A null body is routed through onError with code 0 and an empty message, so the
                // view still receives an error.
                if(t == null) {
                    onError(0,"",null)
                    return
                }
                rootView.showLoading()

                // The share link is the web base URL for the configured server type, then the
                // scan-code path, then the returned share code.
                val shareCodeUrl = ApiUrlConfig.instance.getWebBaseUrl(AppConfig2.serverType) + "/scan-code?type=26&code=" + t.shareCode
                rootView.showCode(shareCodeUrl)
            }
        })
    }

    override fun updateOwner(owner: BoxOwnerInfoBean) {
        // Empty or null auths removes the entry. Otherwise only the first entry with the same
        // userId takes the new auths, and every other entry is left alone.
        if(owner.auths.isNullOrEmpty()) {
            owners.remove(owner)
            rootView.onRefresh()
        } else {
            for(ele in owners) {
                if(ele.userInfo?.userId == owner.userInfo?.userId) {
                    ele.auths = owner.auths
                    break
                }
            }
            rootView.onRefresh()
        }
    }

    override fun getOwnerList() : List<BoxOwnerInfoBean> {
        return owners
    }

    override fun getUserLimit(): Int {
        return userLimit
    }

    override fun start() {
        // The name lookup is skipped only when the box has both an id and an owner.
        if( boxInfoBean.deviceId != null && boxInfoBean.hasBoxOwner() ) {
            currentBox = boxInfoBean
            rootView.showBoxInfo(boxInfoBean)
            refresh()
        } else {
            loadDeviceByName(boxInfoBean.deviceName)
        }
    }

    private fun loadOwners() {
        val boxItem = currentBox ?: return
        rootView.hideLoading()

        deviceRepo.loadBoxOwnerInfo(boxItem.deviceId?.toString() ?: "0", object : ResultCallback2<BoxOwnerAllInfoBean>{
            override fun onError(error: Int, msg: String?, obj: Throwable?) {
                rootView.showLoading()
                // An empty message falls back to the localized load-failed text, which is read
                // through the view context.
                rootView.showLoadError(error, if(!msg.isNullOrEmpty()) msg else rootView.getViewContext()!!.getString(R.string.load_data_failed_text), true)
            }

            override fun onSuccess(t: BoxOwnerAllInfoBean?) {
                if(t == null) {
                    onError(0,"",null)
                    return
                }
                rootView.showLoading()
                owners.clear()
                // The owner always heads the list
                owners.add( BoxOwnerInfoBean(t.ownerUserInfo) )
                userLimit = t.userLimit
                val list = t.list
                if(list != null && list.isNotEmpty()){
                    owners.addAll(list)
                }
                // After the rebuild, the whole range from 0 to size is reported as changed.
                rootView.notifyListChanged(0, owners.size, true, false  )
            }
        })
    }

    fun loadDeviceByName(deviceName : String?) {
        rootView.hideLoading()
        deviceRepo.fetchBoxInfo(deviceName, object : ResultCallback2<SimpleResponseBean<DeviceBoxInfoBean>>{
            override fun onError(error: Int, msg: String?, obj: Throwable?) {
                rootView.showLoading()
                rootView.showError(if(!msg.isNullOrEmpty()) msg else rootView.getViewContext()!!.getString(R.string.load_data_failed_text))
            }

            override fun onSuccess(t: SimpleResponseBean<DeviceBoxInfoBean>?) {
                // Success needs a body, code 0 and a non-null result. Anything else becomes an
                // error that shows the fallback text.
                if(t == null || t.code != 0 || t.result == null) {
                    onError(0,"",null)
                    return
                }
                // currentBox is set before refresh() because loadOwners() reads it.
                currentBox = t.result
                rootView.showBoxInfo(currentBox!!)
                refresh()
            }
        })
    }
}
