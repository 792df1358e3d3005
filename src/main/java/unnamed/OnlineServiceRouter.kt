package unnamed

import android.content.Context

/** Opens the online customer service (a DRouter service); the source page and error go along. */
interface OnlineServiceRouter {
    fun openOnlineService(
        context: Context,
        sourceUrl: String,
        sourceTitle: String,
        sourceExtraInfo: String,
        errorStr: String
    ): Boolean
}
