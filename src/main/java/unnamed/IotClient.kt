/*
 * Holds an API client bound to the Shanghai IoT endpoint, an OSS uploader, a disposable container
 * and a mutable string parameter map.
 */
package unnamed

import java.util.HashMap
import io.reactivex.disposables.CompositeDisposable

/**
 * Ali IOT client
 */
class IotClient {

    private val requestConfig = CompositeDisposable()

    private var params = HashMap<String, String>()

    private val iotApi = ApiClient(
        "https://iot.cn-shanghai.aliyuncs.com",
        CompositeDisposable()
    )

    private val cache = OssUploader()

    companion object {

    }

}
