package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.model.bean.LevelBean
import com.rentetia.m.exp.model.entity.SignCompletedBean
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The check-in calls of SignHelper on top of [api]; it keeps the last check-in state it read. */
class SignService(private val api: SignApi) : BaseRepository2(CompositeDisposable()) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The last check-in state read by [queryCheckInPopup], null before the first read. */
    var lastState: SignCompletedBean? = null
        private set

    suspend fun queryCheckInPopup(): SimpleResponseBean<SignCompletedBean>? =
        api.service.queryCheckInPopup(createTokenRequestBody()).also { lastState = it.result }

    suspend fun signCheckIn(): SimpleResponseBean<Map<String, Any>> =
        api.service.signCheckIn(createTokenRequestBody())

    /** Re-signs [day] (a day id, 0 when unknown), with the [code] of the re-sign card if any. */
    suspend fun checkSignJson(day: Long, code: String?): JsonObject =
        api.service.checkSign(createTokenRequestBody(hashMapOf("day" to day, "code" to code)))

    suspend fun queryLevel(): SimpleResponseBean<List<LevelBean>>? =
        api.service.queryLevel(createTokenRequestBody())

    /** [open] false stops the check-in dialog from popping up by itself. */
    suspend fun autoSign(open: Boolean): SimpleResponseBean<Map<String, Any>> =
        api.service.autoSign(createTokenRequestBody(hashMapOf("checkinPopup" to open)))

    /** Reads the check-in state again in the background, errors dropped. */
    fun refresh() {
        scope.launch { runCatching { queryCheckInPopup() } }
    }
}
