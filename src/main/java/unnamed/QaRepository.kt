/*
 * Sends FAQ search, list, usage-state and detail requests through a FaqApi service that
 * ExtendedRetrofitClient creates anew for every call. Each request body comes from
 * createTokenRequestBody applied to a small parameter map. Thrown errors are mapped with
 * RetrofitThrowable.transferThrowable into a bean's code and message. searchFaq and getFaqList
 * share the generic failure helper, while setFaqUseState and getQuestionDetail fill their own
 * beans.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.model.QADetailInfoBean
import com.rentetia.m.group.module.qa.FaqBean
import com.rentetia.m.group.module.qa.FaqListBean
import io.reactivex.disposables.CompositeDisposable

/**
 * Every request is wrapped in runCatching, so a failed call comes back as a filled-in bean instead
 * of throwing.
 */
class QaRepository : BaseRepository2(CompositeDisposable()) {
    suspend fun searchFaq(keyword: String): SimpleResponseBean<FaqBean>? {
        val params = HashMap<String, Any>()
        params["keyword"] = keyword
        params["page"] = 1
        // The search asks for a single page of up to 500 matches, so any matches beyond the first
        // 500 are not returned.
        params["pageSize"] = 500
        val response = runCatching {
            ExtendedRetrofitClient.createService(FaqApi::class.java).searchFaq(createTokenRequestBody(params))
        }
        // A successful call with a null body gives an empty bean rather than null, so callers of
        // this method get null from neither branch.
        return if (response.isSuccess) response.getOrNull() ?: SimpleResponseBean() else failure(response.exceptionOrNull())
    }

    suspend fun getFaqList(): SimpleResponseBean<FaqListBean>? {
        val params = HashMap<String, Any>()
        params["type"] = 5

        val response = runCatching {
            ExtendedRetrofitClient.createService(FaqApi::class.java).getFaqList(createTokenRequestBody(params))
        }
        // Uses the same success and failure handling as searchFaq.
        return if (response.isSuccess) response.getOrNull() ?: SimpleResponseBean() else failure(response.exceptionOrNull())
    }

    /** A failed call as a bean with the mapped code (-1 without one) and message. */
    private fun <T> failure(e: Throwable?): SimpleResponseBean<T> {
        val throwable = e?.let { RetrofitThrowable.transferThrowable(it) }
        return SimpleResponseBean<T>().apply {
            code = throwable?.code?.v ?: -1
            msg = throwable?.message ?: ""
        }
    }

    /**
     * 设置提问的已使用状态或有用状态
     *
     * @param questionId 提问ID
     * @param useState 使用状态
     * @param isCancel 是否取消
     */
    suspend fun setFaqUseState(
        questionId: String,
        useState: Int,
        isCancel: Boolean
    ): SimpleResponseBean<Boolean> {
        val params = HashMap<String, Any>()
        params["faqId"] = questionId
        params["useState"] = useState
        params["isCancel"] = isCancel

        val response = runCatching {
            ExtendedRetrofitClient.createService(FaqApi::class.java).markFaqUseful(createTokenRequestBody(params))
        }
        // One bean serves both branches; only its code, msg and result are set here.
        val result = SimpleResponseBean<Boolean>()
        return if (response.isSuccess) {
            val body = response.getOrNull()
            result.code = body?.code ?: -1
            result.msg = body?.msg ?: ""
            // The Boolean result is derived from the server code: code 0 gives true, and any other
            // code gives false. A null body gets code -1 and therefore false.
            result.result = result.code == 0
            result
        } else {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            result.code = throwable?.code?.v ?: -1
            result.msg = throwable?.message ?: ""
            result.result = false

            result
        }
    }

    suspend fun getQuestionDetail(questionId: String): SimpleResponseBean<QADetailInfoBean>? {
        val params = HashMap<String, Any>()
        params["id"] = questionId
        val response = runCatching {
            ExtendedRetrofitClient.createService(FaqApi::class.java).getFaqDetail(createTokenRequestBody(params))
        }
        if (response.isSuccess) {
            // Unlike searchFaq, a successful call hands back the body exactly as received, which
            // may be null.
            return response.getOrNull()
        }
        val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
        val result = SimpleResponseBean<QADetailInfoBean>()
        // When the error maps to no code, this bean keeps code 0 rather than the -1 that failure
        // uses.
        result.code = throwable?.code?.v ?: 0
        result.msg = throwable?.message ?: ""
        result.result = null
        return result
    }
}
