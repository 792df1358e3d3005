/*
 * Keeps one GSY video manager per non-empty string key in a shared map and creates it on first
 * request. Release tells any listener playback has completed, then frees that key's player.
 */
package unnamed

import android.text.TextUtils
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import java.util.HashMap

class MediaPlayerHelper : GSYVideoBaseManager() {

    init {
        init()
    }

    companion object {

        private val instances = HashMap<String, MediaPlayerHelper>()

        /**
         * Returns the shared map object itself, not a copy.
         */
        fun getInstances(): HashMap<String, MediaPlayerHelper> {
            return instances
        }

        @JvmStatic
        @Synchronized
        fun getOrCreate(key: String): MediaPlayerHelper {
            // An empty key is rejected with IllegalStateException before the map is touched.
            if (TextUtils.isEmpty(key)) {
                throw IllegalStateException("key not be empty")
            }
            var mediaPlayerHelper: MediaPlayerHelper? = instances[key]
            if (mediaPlayerHelper == null) {
                mediaPlayerHelper = MediaPlayerHelper()
                instances[key] = mediaPlayerHelper
            }
            return mediaPlayerHelper
        }

        @JvmStatic
        fun release(key: String) {
            // Goes through getOrCreate, so releasing an unseen key first creates a helper. The
            // entry also stays in the map after release.
            val mediaPlayerHelper: MediaPlayerHelper = getOrCreate(key)
            if (mediaPlayerHelper.listener() != null) {
                mediaPlayerHelper.listener()!!.onCompletion()
            }
            mediaPlayerHelper.releaseMediaPlayer()
        }
    }
}
