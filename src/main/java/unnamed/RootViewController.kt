/*
 * Forwards page events to an H5FragmentCallback root view. Title, progress and finish calls go to
 * it directly, while picker results arrive as messages on a main-thread Handler and are sent on by
 * message code with arg1 as the payload. Subclasses override onMessage to handle other codes.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

abstract class RootViewController<T : H5FragmentCallback>(val rootView: T) {
    // Codes 2, 3 and 10001 go to the root view; everything else goes to onMessage
    val mainHandler: Handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            2 -> {
                rootView.onImagePicked(it.arg1)
            }
            3 -> {
                rootView.onPickFiles(it.arg1)
            }
            10001 -> {
                rootView.onVideoPicked(it.arg1)
            }
            else -> {
                onMessage(it)
            }
        }
        // Returning true marks every message as handled, including those passed to onMessage.
        true
    }

    /**
     * By default, messages with other codes are ignored.
     */
    open fun onMessage(msg: Message) {}

    fun setTitle2(title: String) {
        rootView.onTitleChanged(title)
    }

    fun getHandler(): Handler = mainHandler

    fun setProgress(progress: Int) {
        rootView.onProgressChanged(progress)
    }

    fun dismiss() {
        rootView.onPageFinished()
    }
}
