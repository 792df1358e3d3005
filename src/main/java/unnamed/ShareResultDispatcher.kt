package unnamed

import android.content.Intent
import com.tencent.tauth.Tencent

/** Hands a share's activity result to the platform SDK that started it; true when one took it. */
object ShareResultDispatcher {
    /** Request code of the QQ SDK's share and login screens. */
    private const val QQ_REQUEST_SHARE = 10103

    fun handle(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == QQ_REQUEST_SHARE) {
            Tencent.handleResultData(data, null)
            return true
        }
        return false
    }
}
