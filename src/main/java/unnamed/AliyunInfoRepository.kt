package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.ALiYunInfoBean
import com.rentetia.iofile.model.bean.AlyBean
import com.rentetia.libutils.LogUtils

class AliyunInfoRepository {

    private val requestHelper = AliyunVideoRepository()

    /**
     * Starts from the shared cached bean or an empty one, clears its session token unless it is
     * invalid, then refetches when isOk() is false.
     */
    fun loadAliyunInfo(): a5e<ALiYunInfoBean> {
        return a5e.v(cachedAliyunInfo ?: ALiYunInfoBean())
            .w { clearSessionToken(it) }
            .m { fetchAliyunInfoIfExpired(it) }
    }

    private fun fetchAliyunInfoIfExpired(bean: ALiYunInfoBean): a5e<ALiYunInfoBean> {
        return if (bean.isOk()) {
            a5e.v(bean)
        } else {
            requestHelper.getAlyInfo()
                .O(jxg.b())
                .x(qt.a())
                .w { updateAliyunInfo(bean, it) }
                .z { fallbackAliyunInfo(it) }
        }
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every repository instance.
         */
        private var cachedAliyunInfo: ALiYunInfoBean? = null

        private fun clearSessionToken(it: ALiYunInfoBean): ALiYunInfoBean {
            return if (it.isInvalid()) {
                it
            } else {
                it.apply { sessionToken = "" }
            }
        }

        private fun updateAliyunInfo(
            bean: ALiYunInfoBean,
            response: SimpleResponseBean<AlyBean>
        ): ALiYunInfoBean {
            return if ((response.result as? AlyBean)?.aliyunInfo != null) {
                // The start time is reset before caching, and the fresh bean replaces the passed
                // one.
                cachedAliyunInfo = response.result?.aliyunInfo?.apply { resetStartTime() }
                LogUtils.d(cachedAliyunInfo.toString())
                cachedAliyunInfo ?: bean
            } else {
                bean
            }
        }

        /**
         * Request errors yield an empty bean instead of propagating.
         */
        private fun fallbackAliyunInfo(it: Throwable): a5e<ALiYunInfoBean> {
            return a5e.v(ALiYunInfoBean())
        }
    }
}
