package unnamed

import android.content.Context
import com.rentetia.libutils.SharePreferenceUtils

/**
 * Whether the user has agreed to the privacy protocol. The flag lives in the app's MMKV preferences
 * and is the same fact that [AppConfig.needShowProtocol] reads.
 */
class PrivacyManager private constructor() {

    fun isAgreed(context: Context): Boolean = pref(context).getValue()

    /** Called when the user agrees, so the app can start what waits for the agreement. */
    var onAgreed: (() -> Unit)? = null

    fun setAgreed(context: Context, agreed: Boolean) {
        val wasAgreed = isAgreed(context)
        pref(context).setValue(agreed)
        if (agreed && !wasAgreed) onAgreed?.invoke()
    }

    companion object {
        const val KEY_AGREED = "privacy_protocol_agreed"
        private val INSTANCE = PrivacyManager()

        @JvmStatic
        fun getInstance(): PrivacyManager = INSTANCE

        internal fun pref(context: Context) = SharePreferenceUtils(context.applicationContext, KEY_AGREED, false)
    }
}
