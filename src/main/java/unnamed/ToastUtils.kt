package unnamed

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rentetia.libutils.Utils

/**
 * Short toasts on the main thread. A message is a CharSequence or a string resource id (0 and blank show nothing).
 */
object ToastUtils {

    private var app: Application? = null

    /** The application given to [init], null before. */
    @get:JvmName("application")
    val application: Application? get() = app
    @get:JvmName("context")
    val context: Context? get() = app

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun getApp(): Application? = app

    @JvmStatic
    fun getApplication(): Application? = app

    @JvmStatic
    fun show(msg: Any?) = showToast(null, msg)

    @JvmStatic
    fun showToast(msg: Any?) = showToast(null, msg)

    @JvmStatic
    fun showToast(context: Context?, msg: Any?) {
        val ctx = (context ?: app ?: Utils.getApp()).applicationContext
        val text = when (msg) {
            is Int -> if (msg == 0) null else ctx.getString(msg)
            is Throwable -> msg.message
            null -> null
            else -> msg.toString()
        }
        if (text.isNullOrBlank()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /** A toast from a fragment (its context) or a context. */
    @JvmStatic
    fun show(host: Any?, msg: Any?) = showToast(host, msg)

    @JvmStatic
    fun showToast(host: Any?, msg: Any?) = showToast(if (host is Fragment) host.context else host as? Context, msg)

    @JvmStatic
    fun showText(msg: Any?) = show(msg)

    @JvmStatic
    fun showString(msg: Any?) = show(msg)

    @JvmStatic
    fun showMessage(msg: Any?) = show(msg)

    @JvmStatic
    fun showMsg(msg: Any?) = show(msg)

    @JvmStatic
    fun showShort(msg: Any?) = show(msg)

    @JvmStatic
    fun showError(error: Throwable?) = show(error)

    @JvmStatic
    fun showRes(resId: Int) = show(resId)

    @JvmStatic
    fun showToastRes(resId: Int) = show(resId)

    @JvmStatic
    fun showResource(resId: Int) = show(resId)

    @JvmStatic
    fun showShortRes(resId: Int) = show(resId)

    @JvmStatic
    fun showTextRes(resId: Int) = show(resId)

    @JvmStatic
    fun showResMessage(msg: Any?) = show(msg)
}

/** Shows this text as a short toast (null or blank shows nothing). */
fun CharSequence?.toast() = ToastUtils.show(this)
