package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import com.rentetia.libuser.model.bean.MedalInfoEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Reads medals by id and wears them; null when the request fails. */
class MedalRepository {

    /** The medal of [medalId], or with [behavior] the medals that behaviour earns. */
    suspend fun fetchMedals(medalId: Int, behavior: Int = 0): SimpleResponseBean<List<MedalInfoEntity>>? = runCatching {
        ExtendedRetrofitClient.create(MedalApi::class.java).getMedalList(mapOf<String, Any?>("medalId" to medalId, "behavior" to behavior).toJsonBody())
    }.getOrNull()

    /** Wears ([wear] true) or takes off one medal; null when the request fails. */
    suspend fun wearMedal(medalId: String, wear: Boolean): SimpleResponseBean<Boolean>? = runCatching {
        ExtendedRetrofitClient.create(MedalApi::class.java).wearMedal(mapOf<String, Any?>("medalId" to medalId, "isWear" to wear).toJsonBody())
    }.getOrNull()

    interface MedalApi {
        @POST("api/cxy/v2/medal/list")
        suspend fun getMedalList(@Body body: RequestBody): SimpleResponseBean<List<MedalInfoEntity>>

        @POST("api/cxy/v2/medal/wear")
        suspend fun wearMedal(@Body body: RequestBody): SimpleResponseBean<Boolean>
    }
}
