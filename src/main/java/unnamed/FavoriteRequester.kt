/*
 * Asks the user, through a MediaStore system dialog, to mark one media item as favorite or not,
 * and reports the outcome. The host must forward activity results to onActivityResult. That method
 * replies true only for RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.provider.MediaStore

class FavoriteRequester(val context: Context) : ActivityResultHandler {

  var resultHandler: MethodResultReplier? = null
  @JvmField
  var activity: Activity? = null
  val requestCode: Int = 40071

  fun setActivity(activity: Activity?) {
    this.activity = activity
  }

  @Throws(IntentSender.SendIntentException::class)
  fun requestFavorite(
      assetUri: Uri,
      isFavorite: Boolean,
      resultHandler: MethodResultReplier,
  ) {
    this.resultHandler = resultHandler
    val pendingIntent =
        MediaStore.createFavoriteRequest(context.contentResolver, setOf(assetUri), isFavorite)
    // Without an activity nothing launches and the stored handler keeps waiting.
    activity?.startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
    if (requestCode != this.requestCode) {
      return false
    }
    resultHandler?.success(resultCode == Activity.RESULT_OK)
    // Clearing the handler keeps a repeated result from replying twice.
    resultHandler = null
    return true
  }
}
