package unnamed

import com.rentetia.baselibrary.model.bean.TranslateBean
import com.rentetia.baselibrary.model.repository.TranslateLocation
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable

/**
 * 翻译数据仓库类
 */
class TranslateRepository(compositeDisposable: DisposableContainer = DisposableContainer()) :
    BaseRepository2(compositeDisposable) {

    /**
     * 获取翻译结果的挂起函数，请求失败时返回带错误码和错误信息的响应
     *
     * @param location 表示翻译类型的标识符
     * @param id 需要进行翻译的实体ID
     * @return 翻译接口的响应
     */
    suspend fun fetchTranslation(location: TranslateLocation, id: String): SimpleResponseBean<TranslateBean?> {
        val param = HashMap<String, Any>()
        param["type"] = location.value
        param["id"] = id
        // A failed request becomes a response carrying the mapped error code and message instead
        // of a thrown exception.
        return runCatching {
            ExtendedRetrofitClient.create(TranslateApi::class.java).translate(createLoginRequestBody(param))
        }.getOrElse {
            val ex = RetrofitThrowable.transferThrowable(it)
            SimpleResponseBean<TranslateBean?>().apply {
                this.code = ex.code.value
                // A null message becomes an empty string.
                this.msg = ex.message ?: ""
            }
        }
    }
}
