/*
 * A Boolean result callback that ignores success and logs each failure, with its code and message,
 * under the printInterruptContinue label.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import unnamed.ResultCallback2 as ResultCallback

class PrintInterruptContinueCallback : ResultCallback<Boolean> {
    override fun onSuccess(t: Boolean?) {}
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        LogUtils.e("YPrint", "DeviceMainFragment printInterruptContinue  失败 code:$code msg:$msg")
    }
}
