package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.rentetia.libutils.Utils

/** The phone's model and id, and what its status bar supports. */
object DeviceUtils {
    @JvmStatic
    fun getModel(): String = Build.MODEL.orEmpty()

    /** The Android id of this phone and app signing key. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUDID(): String = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** Whether the status bar can take dark icons on a light page (Android 6 and later). */
    @JvmStatic
    fun needsStatusBarPadding(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
