package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libuser.model.bean.LevelBean
import com.rentetia.m.exp.model.entity.SignCompletedBean
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The daily check-in endpoints. Every call posts its parameters as one JSON body; the service is
 * made on first use from the shared client.
 */
class SignApi {
    val service: Service by lazy { ExtendedRetrofitClient.createService(Service::class.java) }

    interface Service {
        /** Today's check-in state: hasDid, the streak and the rewards a check-in would give. */
        @POST("/api/cxy/v2/task/checkinPopup")
        suspend fun queryCheckInPopup(@Body body: RequestBody): SimpleResponseBean<SignCompletedBean>

        /** Checks in for today; result.checkinPopup says whether the dialog may pop up. */
        @POST("/api/cxy/v2/task/checkin")
        suspend fun signCheckIn(@Body body: RequestBody): SimpleResponseBean<Map<String, Any>>

        /** Checks in for a past day (re-sign); the raw reply, a SimpleResponseBean<SignCompletedBean>. */
        @POST("/api/cxy/v2/task/mendCheckin")
        suspend fun checkSign(@Body body: RequestBody): JsonObject

        /** The user's membership levels with their rights. */
        @POST("/api/cxy/v2/exp/userLevel")
        suspend fun queryLevel(@Body body: RequestBody): SimpleResponseBean<List<LevelBean>>

        /** Turns the automatic check-in popup on or off. */
        @POST("/api/cxy/v2/task/checkinPopupSwitch")
        suspend fun autoSign(@Body body: RequestBody): SimpleResponseBean<Map<String, Any>>
    }
}
