/*
 * Wraps two PrinterConfigApi endpoints as suspend functions: one reads the device list and one
 * sends a list of printers for update. Each builds a parameter map and turns it into a token
 * request body. Each then applies ExtendedRetrofitClient's schedulers and returns what
 * AwaitHelper.awaitResponse yields.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.MyDeviceBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

/**
 * 打印机列表接口
 */
class PrinterListApi :
    BaseRepository2(CompositeDisposable()) {

    /**
     * 获取设备列表
     */
    suspend fun fetchPrinters(): SimpleResponseBean<List<MyDeviceBeanResult>> {
        // Even with no parameters, the empty map still goes through createTokenRequestBody, so the request
        // always carries a body.
        val mDataMap = HashMap<String, Any>()

        return AwaitHelper.awaitResponse(
            ExtendedRetrofitClient.Companion
                .applySchedulers(ExtendedRetrofitClient.Companion.createService(PrinterConfigApi::class.java).getPrinter(
                    createTokenRequestBody(mDataMap)
                ))
        )
    }

    /**
     * 批量修改打印机配置
     *
     * @param printers 打印机列表
     */
    suspend fun fetchPrintersBy(printers: List<MyDeviceBean>): SimpleResponseBean<List<MyDeviceBeanResult>> {
        val mDataMap = HashMap<String, Any>()
        // The whole list goes under the single key "printers" and becomes part of the token
        // request body.
        mDataMap["printers"] = printers

        // Same flow as fetchPrinters, but through updatePrinter instead of getPrinter.
        return AwaitHelper.awaitResponse(
            ExtendedRetrofitClient.Companion
                .applySchedulers(ExtendedRetrofitClient.Companion.createService(PrinterConfigApi::class.java).updatePrinter(
                    createTokenRequestBody(mDataMap)
                ))
        )
    }
}
