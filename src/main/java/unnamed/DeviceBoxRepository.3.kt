package unnamed

import android.annotation.SuppressLint
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.ExtendedRetrofitClient.Companion.applySchedulers
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.MeterialBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus

// What of this piece does not stand in DeviceBoxRepository.kt: a method whose signature clashes there with another piece's method of the same name and parameters.
class DeviceBoxRepository : ApiRequestBuilder() {
    @SuppressLint("CheckResult")
    fun getPrintRecord(printId: String?):
            Observable<SimpleResponseBean<PrintRecordBean>> {
        val map = hashMapOf<String, Any?>()
        map["id"] = printId
        return ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrintRecord(createTokenRequestBody(map)).applySchedulers().map {
                val data = PrintRecordBean()
                // A result that is not a map, or has no "content", yields a record whose print is
                // null, since Gson turns null into "null" and back into null.
                val content = (it.result as? Map<String, Any?>)?.get("content")
                val contentJson = getGson().toJson(content)
                data.print = getGson().fromJson(contentJson, PrintRecordBean.PrintBean::class.java)
                // The raw map result is replaced by the parsed PrintRecordBean before it reaches
                // subscribers.
                it.result = data
                it
            }
    }
}
