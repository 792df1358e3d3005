package unnamed

import android.util.Log
import org.json.JSONObject

/** Tags the local log with the signed-in user and marks logout. */
class LogoutReporter {
    fun setUserInfo(info: JSONObject) {
        Log.i(TAG, "user $info")
    }

    fun logout() {
        Log.i(TAG, "logout")
    }

    private companion object {
        const val TAG = "LogoutReporter"
    }
}
