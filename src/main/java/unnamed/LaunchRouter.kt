package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.rentetia.sdprinter.module.home.MainHomeActivity

/**
 * Opens what a launch from outside asked for: a push/link payload (`linkType`/`linkUrl` extras), a
 * deep link or app link, or a shared file. When the splash is the only activity, home is opened
 * under it first so that back leads into the app.
 */
class LaunchRouter(
    private val activity: Activity,
    private val intent: Intent,
    private val isOnlyActivity: Boolean,
) {
    fun start() {
        val data = intent.data
        val isFile = data != null && (data.scheme == "file" || data.scheme == "content")
        if (isOnlyActivity && !isFile) {
            activity.startActivity(Intent(activity, MainHomeActivity::class.java).putExtra("isFromLaunch", true))
        }
        val extras = intent.extras
        val result = when {
            extras?.containsKey("linkType") == true -> JumpRouter.jumpByContent(
                activity,
                mapOf(
                    "linkType" to (extras.get("linkType")?.toString() ?: ""),
                    "linkUrl" to (extras.get("linkUrl")?.toString() ?: ""),
                ),
                REQUEST_CODE,
            )
            isFile -> {
                // A shared file goes to home, which takes it from the intent data (and opens under it when the splash is alone).
                activity.startActivity(
                    Intent(activity, MainHomeActivity::class.java)
                        .setDataAndType(data, intent.type)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtras(extras ?: Bundle())
                        .putExtra("isFromLaunch", isOnlyActivity)
                )
                NOT_WAITING
            }
            data != null -> JumpRouter.jumpByUri(activity, data, REQUEST_CODE)
            else -> NOT_WAITING
        }
        // 0 means a page was opened for a result; anything else leaves nothing to wait for.
        if (result != 0) activity.finish()
    }

    /** True when the result belongs to the page this router opened; the splash then closes. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CODE) return false
        activity.finish()
        return true
    }

    companion object {
        const val REQUEST_CODE = 3901
        private const val NOT_WAITING = -1
    }
}
