package unnamed

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils

/**
 * Watches for screenshots while a registered page lives: a new image in the media store is
 * reported with the page's scene, and the watch ends when the page is destroyed.
 */
class ShotMonitor private constructor() {

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { ShotMonitor() }

        @JvmStatic
        fun getInstance(): ShotMonitor = instance
    }

    /** The scene of the page last shot, e.g. "2" for a post's detail page; null before any shot. */
    var lastScene: String? = null
        private set

    fun register(activity: ComponentActivity, scene: String) {
        val resolver = activity.contentResolver
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                lastScene = scene
                LogUtils.d("ShotMonitor", "screenshot on scene $scene: $uri")
            }
        }
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resolver.unregisterContentObserver(observer)
            }
        })
    }
}
