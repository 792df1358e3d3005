package unnamed

import android.content.Intent
import com.rentetia.baselibrary.events.ThirtyShareType

/**
 * Share results that come back through onActivityResult. No share SDK that answers that way is
 * wired in, so no result is claimed and callers handle their own request codes.
 */
object ShareResultHandler {
    interface Callback {
        fun onShare(type: ThirtyShareType, shareCode: Int)
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        handleResult(requestCode, resultCode, data)
}
