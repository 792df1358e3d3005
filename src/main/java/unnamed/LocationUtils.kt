package unnamed

import android.widget.Toast
import com.rentetia.libutils.Utils

/**
 * The short messages of the pay and region pages: one at a time, a new one replacing the shown
 * one; a page that leaves the foreground takes its message away ([release], [onPause]).
 */
object LocationUtils {

    private var toast: Toast? = null

    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        toast?.cancel()
        toast = Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun showToastRes(resId: Int) {
        showToast(Utils.getApp().getString(resId))
    }

    fun release() {
        toast?.cancel()
        toast = null
    }

    fun onPause() = release()
}
