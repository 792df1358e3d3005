/*
 * Fetches the model and user ranking lists from two POST endpoints and keeps each successful list
 * in memory for later calls. Each getter holds its own mutex while checking the cache and
 * fetching, so concurrent callers wait for one request instead of sending several. A failed
 * request, a non-zero response code or a missing result leaves the cache null, so the next call
 * tries again and the caller gets an empty list. The remaining helpers map period tags and rank
 * types to display resources.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.toJsonBody
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.ModelRankBean
import com.rentetia.modulemodel.module.modelstorage.RankRange
import com.rentetia.modulemodel.module.modelstorage.RankType
import com.rentetia.modulemodel.module.modelstorage.UserRankBean
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 模型库排行榜数据仓库。
 *
 * 负责：
 *  - 模型排行榜列表（[getModelRanks]）
 *  - 用户排行榜列表（[getUserRanks]）
 *  - 排行榜类型/区间的展示辅助方法
 *
 * [getModelRanks] / [getUserRanks] 成功取到的结果会被缓存，之后直接复用；
 * 请求失败时不缓存，下次调用重新请求。
 */
object RankRepository {
    /**
     * Retrofit service for both ranking lists; a fresh instance is created through
     * ExtendedRetrofitClient on every request.
     */
    interface RankApi {
        @POST("api/rest/lottery/ranking/model/list/data")
        suspend fun fetchModelRanks(
            @Body requestBody: RequestBody
        ): SimpleResponseBean<ArrayList<ModelRankBean>>

        @POST("api/rest/lottery/ranking/user/list/data")
        suspend fun fetchUserRanks(
            @Body requestBody: RequestBody
        ): SimpleResponseBean<ArrayList<UserRankBean>>
    }

    /**
     * Null means not loaded yet; each field is written only while its matching mutex is held.
     */
    private var cachedModelRanks: ArrayList<ModelRankBean>? = null
    private var cachedUserRanks: ArrayList<UserRankBean>? = null

    // 两个列表各用一把锁，串行化各自的加载与缓存写入。
    private val modelRankMutex = Mutex()
    private val userRankMutex = Mutex()

    /**
     * 获取模型库排行榜列表
     */
    suspend fun getModelRanks(): ArrayList<ModelRankBean> = modelRankMutex.withLock {
        // The check runs inside the lock, so a caller that was waiting reuses the first caller's
        // result instead of fetching again.
        if (cachedModelRanks == null) {
            cachedModelRanks = requestModelRanks()?.result
        }
        // A new empty list is returned on failure and is not cached.
        cachedModelRanks ?: arrayListOf()
    }

    /**
     * Sends a fixed body with period "week" and pay 2, and returns the response only when its code
     * is 0.
     */
    suspend fun requestModelRanks(): SimpleResponseBean<ArrayList<ModelRankBean>>? =
        coroutineScope {
            try {
                val map = hashMapOf<String, Any?>()
                map["period"] = "week"
                map["pay"] = 2
                val bean = ExtendedRetrofitClient.create(RankApi::class.java).fetchModelRanks(map.toJsonBody())
                bean.takeIf { it.code == 0 }
            } catch (e: Exception) {
                // Any exception is logged and turned into null, so the caller treats it like a
                // failed response.
                LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
                null
            }
        }

    /**
     * An unknown period tag gives 0 instead of a string resource.
     */
    fun getPeriodTitleRes(period: String): Int =
        when (period) {
            RankRange.WEEK.tag -> R.string.m_model_week_rank
            RankRange.MONTH.tag -> R.string.m_model_month_rank
            RankRange.UPTONOW.tag -> R.string.m_model_all_rank
            else -> 0
        }

    /**
     * Pairs a rank type's title resource with its leaderboard path; unknown types give 0 and an
     * empty path.
     */
    fun getRankTypeInfo(type: Int): Pair<Int, String> =
        when (type) {
            RankType.FREE.type -> Pair(R.string.m_model_rank_type_free, "/leaderboard/model")
            RankType.PAY.type -> Pair(R.string.m_model_rank_type_pay, "/leaderboard/paid-model")
            RankType.SALE.type -> Pair(R.string.m_model_rank_type_sale, "/leaderboard/top-sales")
            RankType.DOWN.type -> Pair(R.string.m_model_rank_type_down, "/leaderboard/downloads")
            RankType.CUT.type -> Pair(R.string.m_model_rank_type_cut, "/leaderboard/slice-print")
            RankType.COMPREHENSIVE.type -> Pair(R.string.m_model_rank_type_comprehensive, "/leaderboard/user")
            else -> Pair(0, "")
        }

    /**
     * 获取用户排行榜列表
     */
    suspend fun getUserRanks(): ArrayList<UserRankBean> = userRankMutex.withLock {
        if (cachedUserRanks == null) {
            cachedUserRanks = requestUserRanks()?.result
        }
        cachedUserRanks ?: arrayListOf()
    }

    /**
     * Same flow as requestModelRanks, but the body carries only the period.
     */
    suspend fun requestUserRanks(): SimpleResponseBean<ArrayList<UserRankBean>>? =
        try {
            val map = hashMapOf<String, Any?>()
            map["period"] = "week"
            val bean = ExtendedRetrofitClient.create(RankApi::class.java).fetchUserRanks(map.toJsonBody())
            bean.takeIf { it.code == 0 }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
}
