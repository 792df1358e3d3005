/*
 * Process-wide bridge that receives named calls on a community channel, turns them into native
 * actions, and sends print calls out on a workbench channel. attachCommunityChannel registers
 * dispatchMethodCall as the handler. attachActivity supplies the activity that openBlogDetail
 * launches from, so both must run before blog links work. Completion and cancel calls resolve
 * one-shot callbacks that other code stores by action id in three maps. syncUserState keeps the
 * latest user payload and copies its fields into the login user info. detachChannels unregisters
 * handlers and drops the activity and every pending callback.
 */
package unnamed

import android.app.Activity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.module.post.PostDetailActivity
import java.math.BigInteger

class CommunityBridge {
    companion object {
        @Volatile
        private var instance: CommunityBridge? = null

        /**
         * Double-checked locking: once instance is set, the volatile read skips the lock. The
         * second check inside synchronized stops two racing threads from each creating a bridge.
         */
        fun getOrCreate(): CommunityBridge {
            return instance ?: synchronized(this) {
                instance ?: CommunityBridge().also { instance = it }
            }
        }
    }

    private var activity: Activity? = null
    private var userPayload: Map<String, Any?>? = null

    /**
     * Keyed by action id. An entry is removed on loginActionCompleted, which invokes it, or on
     * loginActionCancelled, which drops it without running it.
     */
    val loginCallbacks = mutableMapOf<String, () -> Unit>()
    /**
     * Resolved by modelPickerCompleted with the model map or by modelPickerCancelled with null.
     * Because the entry is removed before it is invoked, each callback fires at most once.
     */
    val modelPickerCallbacks = mutableMapOf<String, (Map<String, Any?>?) -> Unit>()
    /**
     * Invoked with the whole argument map, actionId included, when communityActionCompleted
     * arrives.
     */
    val communityCallbacks = mutableMapOf<String, (Map<String, Any?>) -> Unit>()

    private var communityChannel: ccc? = null
    private var homeToolsChannel: ccc? = null
    private var myContentChannel: ccc? = null
    private var workbenchChannel: ccc? = null

    fun attachActivity(activity: Activity?) {
        this.activity = activity
    }

    fun currentActivity(): Activity? = activity

    fun attachCommunityChannel(messenger: tt0) {
        communityChannel =
                ccc(messenger, "cxsw_community_bridge").apply {
                    e { call, result ->
                        dispatchMethodCall(call, result)
                    }
                }
    }

    /**
     * The call's a selects the branch and b holds the arguments, whose map keys are turned into
     * strings. Every known name answers success(true), even when arguments are missing or not a
     * map. Unknown names get notImplemented.
     */
    fun dispatchMethodCall(call: sac, result: ccc.d) {
        when (call.a) {
            "openBlogDetail" -> {
                // A non-map argument becomes an empty map, which openBlogDetail then ignores
                // because it has no blogId.
                val params =
                        (call.b as? Map<*, *>)?.mapKeys { it.key.toString() }
                                ?: emptyMap()
                openBlogDetail(params)
                result.success(true)
            }
            "syncUserState" -> {
                val payload = (call.b as? Map<*, *>)?.mapKeys { it.key.toString() }
                // Without a map payload, the stored user state is left unchanged.
                payload?.let { syncUserState(it) }
                result.success(true)
            }
            "syncEnvironment" -> {
                val payload = (call.b as? Map<*, *>)?.mapKeys { it.key.toString() }
                payload?.let { onSyncEnvironment(it) }
                result.success(true)
            }
            "loginActionCompleted" -> {
                val actionId = (call.b as? Map<*, *>)?.get("actionId") as? String
                actionId?.let { loginCallbacks.remove(it)?.invoke() }
                result.success(true)
            }
            "loginActionCancelled" -> {
                val actionId = (call.b as? Map<*, *>)?.get("actionId") as? String
                actionId?.let { loginCallbacks.remove(it) }
                result.success(true)
            }
            "modelPickerCompleted" -> {
                val args = call.b as? Map<*, *>
                val actionId = args?.get("actionId") as? String
                val model = (args?.get("model") as? Map<*, *>)?.mapKeys { it.key.toString() }
                actionId?.let { modelPickerCallbacks.remove(it)?.invoke(model) }
                result.success(true)
            }
            "modelPickerCancelled" -> {
                val actionId =
                        (call.b as? Map<*, *>)?.get("actionId") as? String
                actionId?.let { modelPickerCallbacks.remove(it)?.invoke(null) }
                result.success(true)
            }
            "communityActionCompleted" -> {
                val params =
                        (call.b as? Map<*, *>)?.mapKeys { it.key.toString() }
                                ?: emptyMap()
                val actionId = params["actionId"] as? String
                actionId?.let { communityCallbacks.remove(it)?.invoke(params) }
                result.success(true)
            }
            "restoreNativeNavigationAfterFlutterPage" -> {
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    fun openBlogDetail(params: Map<String, Any?>) {
        // blogId falls back to id. If both are null or empty, the params are logged and the method
        // returns before any launch.
        val blogId =
                toSafeString(params["blogId"] ?: params["id"]).ifEmpty {
                    LogUtils.d("CommunityBridge", "openBlogDetail ignored: empty blogId params=$params")
                    return
                }
        // With no attached activity, the request is dropped without logging.
        val currentActivity = activity ?: return
        try {
            // Accepts a string or a number: 3 and "3" both give 3, while "abc" or a missing value
            // gives 10.
            val sourceType = toSafeString(params["sourceType"]).toIntOrNull() ?: 10
            val showKeyboard = params["showKeyboard"] as? Boolean ?: false
            PostDetailActivity.launch(
                    currentActivity,
                    blogId,
                    sourceType = sourceType,
                    showKeyboard = showKeyboard
            )
        } catch (e: Exception) {
            LogUtils.e("CommunityBridge", "openBlogDetail failed: ${e.message}")
        }
    }

    /**
     * Never returns null: null becomes an empty string and other non-strings use toString, so 42
     * becomes "42".
     */
    fun toSafeString(value: Any?): String {
        if (value is String) return value
        if (value == null) return ""
        return value.toString()
    }

    fun syncUserState(payload: Map<String, Any?>) {
        // Stored before applying, so the latest payload is kept even if applying fails.
        userPayload = payload
        applyUserState(payload)
    }

    /**
     * Missing or unparsable fields fall back to empty strings or 0; for example, userId "abc"
     * becomes 0L. Fields are written only when the login user info and its nested objects are
     * non-null. Any exception is logged and swallowed.
     */
    fun applyUserState(payload: Map<String, Any?>) {
        val token = toSafeString(payload["token"])
        val userIdStr = toSafeString(payload["userId"])
        val userId = userIdStr.toLongOrNull() ?: 0L
        val nickName = toSafeString(payload["nickName"])
        val avatar = toSafeString(payload["avatar"])
        val email = toSafeString(payload["email"])
        val phoneNumber = toSafeString(payload["phone"])
        val memberLevel = (payload["memberLevel"] as? Number)?.toInt()
        // Storage values must arrive as numbers; a numeric string is not parsed and yields 0.
        val maxStorageSpace = (payload["maxStorageSpace"] as? Number)?.toLong() ?: 0L
        val usedStorageSpace = (payload["usedStorageSpace"] as? Number)?.toLong() ?: 0L

        try {
            val userInfo = LoginConstant.INSTANCE.getUserInfo()
            userInfo?.profileUserInfo?.base?.let { base ->
                base.userId = userId
                base.nickName = nickName
                base.avatar = avatar
                base.email = email
                base.phoneNumber = phoneNumber
            }
            userInfo?.profileUserInfo?.let { profile ->
                profile.maxStorageSpace = BigInteger.valueOf(maxStorageSpace)
                profile.usedStorageSpace = BigInteger.valueOf(usedStorageSpace)
            }
            LogUtils.d(
                    "CommunityBridge",
                    "applyUserState: userId=$userId, nickName=$nickName, maxStorage=$maxStorageSpace, usedStorage=$usedStorageSpace"
            )
        } catch (e: Exception) {
            LogUtils.e("CommunityBridge", "applyUserState failed: ${e.message}")
        }
    }

    fun onSyncEnvironment(payload: Map<String, Any?>) {
        LogUtils.d("CommunityBridge", "syncEnvironment: $payload")
    }

    fun attachHomeToolsChannel(messenger: tt0) {
        homeToolsChannel = ccc(messenger, "cxsw_home_tools_bridge")
    }

    fun attachMyContentChannel(messenger: tt0) {
        myContentChannel = ccc(messenger, "cxsw_my_content_bridge")
    }

    fun attachWorkbenchChannel(messenger: tt0) {
        workbenchChannel = ccc(messenger, "cxsw_workbench_bridge")
    }

    /**
     * 通过 workbench 通道调用 openPrintFileList。
     */
    fun openPrintFileList(params: HashMap<String, Any?>) {
        LogUtils.d("CommunityBridge", "openPrintFileListFromNative: $params")
        // If attachWorkbenchChannel has not run, the safe call sends nothing and raises no error.
        workbenchChannel?.c(
            "openPrintFileList",
            params
        )
    }

    /**
     * 通过 workbench 通道调用 openPrintRecordDetail。
     */
    fun openPrintRecordDetail(params: HashMap<String, Any?>) {
        LogUtils.d("CommunityBridge", "openPrintRecordDetailFromNative: $params")
        workbenchChannel?.c(
            "openPrintRecordDetail",
            params
        )
    }

    /**
     * Pending callbacks are cleared without being invoked, so none of them runs. Only the
     * community and workbench channels get e(null).
     */
    fun detachChannels() {
        communityChannel?.e(null)
        communityChannel = null
        homeToolsChannel = null
        myContentChannel = null
        workbenchChannel?.e(null)
        workbenchChannel = null
        activity = null
        loginCallbacks.clear()
        modelPickerCallbacks.clear()
        communityCallbacks.clear()
    }
}
