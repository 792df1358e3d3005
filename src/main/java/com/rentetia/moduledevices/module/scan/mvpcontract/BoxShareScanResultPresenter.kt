/*
 * Looks up a share code through DeviceBoxRepository and turns the returned state into a message
 * and a result for the view. The message comes from a string array: the index is the state, and
 * index 0 is the fallback error text. The code is held in mutable state, so setShareCode must be
 * called before queryScanResult for the new code to be used. Every path hides the loading
 * indicator. Every path also ends in showScanResult or onScanFailed, except when the view has no
 * context on success, where only onScanFailed runs.
 */
package com.rentetia.moduledevices.module.scan.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import unnamed.BoxShareScanResultContract
import unnamed.DeviceBoxRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback

/**
 * mCode is read each time a query starts, so replacing it does not affect a request already in
 * flight.
 */
internal class BoxShareScanResultPresenter(val rootView: BoxShareScanResultContract.View, private var mCode:String) : BoxShareScanResultContract.Presenter {
    private val requester : DeviceBoxRepository = DeviceBoxRepository()

    override fun onDestroy(owner: LifecycleOwner) {
        requester.clear()
    }

    override fun start() {
    }

    override fun queryScanResult() {
        rootView.showLoading()
        requester.queryShareCode(mCode, object : ResultCallback<BoxScanResultBean>{
            override fun onSuccess(result: BoxScanResultBean?) {
                rootView.hideLoading()
                if(result != null) {
                    val codes = rootView.getViewContext()?.resources?.getStringArray(R.array.m_devices_box_share_code)
                    if(codes != null) {
                        // States from 1 to size-1 pick their own message. For example, with a
                        // 5-entry array, state 3 shows codes[3] and then the result.
                        if (result.state > 0 && result.state < codes.size) {
                            rootView.showMessage(codes[result.state])

                            rootView.showScanResult(result)
                        }else if (result.state == 5 || result.state == 6) {
                            rootView.showScanResult(result)
                        }else {
                            // A state of 0 or below is routed to this callback's own onError with
                            // an empty message, so codes[0] is shown and the scan is marked
                            // failed.
                            onError(0,"",null)
                        }
                    }else {
                        // Without a view context the string array cannot be read, so the scan
                        // fails with no message.
                        rootView.onScanFailed()
                    }
                }else {
                    onError(0,"",null)
                }
            }

            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                rootView.getViewContext()?.resources?.getStringArray(R.array.m_devices_box_share_code)?.let {
                    // A non-empty message wins; otherwise the first array entry is used. When
                    // there is no context, no message is shown, but onScanFailed still runs.
                    rootView.showMessage(msg.takeIf { m -> m.isNullOrEmpty().not() }?:it[0])
                }
                rootView.onScanFailed()
            }

        })
    }

    override fun setShareCode(code: String) {
        mCode = code
    }
}
