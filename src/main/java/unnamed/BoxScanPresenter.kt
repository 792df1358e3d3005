/*
 * Looks up a box by its scanned code and turns the result state into a message and a view
 * callback. `requestBoxInfo` shows loading, calls the repository, and on success picks the message
 * from the `m_devices_box_share_code` string array by state. It also broadcasts a device-change
 * event when the state is 1. `updateCode` swaps the code and page type used by the next request,
 * and `onDestroy` clears the repository's pending work.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import org.greenrobot.eventbus.EventBus

class BoxScanPresenter (
    val rootView: BoxScanView,
    private var mCode: String,
    private var mPageType: Int
): BoxScanContract {

    private val repository = DeviceBoxRepository()

    override fun getPageType(): Int = mPageType

    /**
     * Takes effect only on the next `requestBoxInfo`; a request already in flight keeps the old
     * code.
     */
    override fun updateCode(code: String, pageType: Int) {
        this.mCode = code
        this.mPageType = pageType
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }

    override fun requestBoxInfo() {
        rootView.showLoading()
        repository.scanBoxQrCode(mCode, object :ResultCallback2<BoxScanResultBean>{
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                // A null or empty `msg` falls back to array entry 0. If the context is gone, no
                // message is shown, but `onScanFinished` is still called.
                val array = rootView.getViewContext()?.resources?.getStringArray(R.array.m_devices_box_share_code)
                array?.run {
                    val message = if (msg.isNullOrEmpty()) this[0] else msg
                    rootView.showMessage(message)
                }
                rootView.onScanFinished()
            }

            override fun onSuccess(t: BoxScanResultBean?) {
                rootView.hideLoading()
                t?.run {
                    // State 1 posts the event before any message check, so it is sent even if the
                    // context is gone afterwards; a null `oldId` becomes an empty string.
                    if (t.state == 1) {
                        val deviceDataChangeEvent = DeviceDataChangeEvent(
                            DeviceBoxInfoBean(
                                deviceName = this.deviceName,
                                oldId = t.oldId?.toString() ?: ""
                            )
                        )
                        EventBus.getDefault().post(deviceDataChangeEvent)
                    }
                    val stringArray =
                        rootView.getViewContext()?.resources?.getStringArray(R.array.m_devices_box_share_code)
                    stringArray?.run {
                        // States 1 to size-1 show their own entry; with a 5-entry array, state 3
                        // shows entry 3. States 5 and 6 reach the next branch only when they fall
                        // outside that range, and they deliver the result without a message.
                        if (t.state > 0 && t.state < size) {
                            rootView.showMessage(this[t.state])
                            rootView.onScanResult(t)
                        } else if (t.state == 5 || t.state == 6) {
                            rootView.onScanResult(t)
                        } else {
                            // Any other state, such as 0 or a negative value, goes to `onFailure`
                            // with an empty message, which shows entry 0 and ends the scan.
                            onFailure(0, "", null)
                        }
                    } ?: rootView.onScanFinished()
                } ?: onFailure(0, "", null)
            }
        })
    }
}
