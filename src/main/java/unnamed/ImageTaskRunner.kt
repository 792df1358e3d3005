package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Threads and checks for GlideImageLoader: blocking loads run on a background pool and results
 * are posted back to the main thread.
 */
class ImageTaskRunner private constructor() {

  private val executor: ExecutorService = Executors.newCachedThreadPool()
  private val mainHandler = Handler(Looper.getMainLooper())

  fun runInBackground(task: () -> Unit) {
    executor.execute(task)
  }

  fun runOnMain(task: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post(task)
  }

  fun logError(message: String) {
    Log.e("ImageGo", message)
  }

  fun hasPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

  /**
   * The lower-case extension of the source's path, with the dot (".gif", ".avif"); an empty
   * string when the source has no path.
   */
  fun getImageFormat(any: Any?, context: Context): String {
    val path = when (any) {
      is String -> Uri.parse(any).path ?: any
      is Uri -> any.path
      is File -> any.name
      else -> null
    } ?: return ""
    val name = path.substringAfterLast('/')
    val dot = name.lastIndexOf('.')
    return if (dot < 0) "" else name.substring(dot).lowercase()
  }

  companion object {
    val dispatcher: ImageTaskRunner by lazy { ImageTaskRunner() }
  }
}
