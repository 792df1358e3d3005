package unnamed

import android.util.Patterns
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.util.Locale

object FixedUrls {
    private val bannerState by lazy { SharePreferenceUtils(Utils.getApp(), "gift_banner_state", 0) }
    private val giftPackUserId by lazy { SharePreferenceUtils(Utils.getApp(), "gift_pack_user_id", "") }

    /** 0 unknown, 1 login guide shown, 2 gift pack active, 3 closed by the user. */
    fun giftBannerState(): Int = bannerState.getValue()

    fun saveGiftBannerState(state: Int) {
        bannerState.setValue(state)
    }

    fun setGiftPackUserId(userId: String) {
        giftPackUserId.setValue(userId)
    }

    /** The user to whom the gift pack was granted at login, "" for none. */
    fun giftPackUserId(): String = giftPackUserId.getValue()

    fun getPrivacyPolicyUrl(): String =
        ApiUrlConfig.getPrivacyPolicyUrl(Locale.getDefault().language == Locale.CHINESE.language)

    /** The remote config switches, as last set from the app settings response (defaults until then). */
    @get:JvmName("configValue") var config = com.rentetia.baselibrary.model.bean.AppRemoteConfigBean()
    fun getConfig() = config

    /** Whether the home page shows its AI entries (photo search and photo to 3D): the remote search A/B switch. */
    fun isAiEnabled(): Boolean = config.searchABSwitch == 1

    /** The app's own share-link prefixes (domestic and overseas share hosts): pasted links starting with one stay whole in the search box. */
    fun getUrlPrefix(): String = ApiUrlConfig.getWebBaseUrl(true)
    fun getAltUrlPrefix(): String = ApiUrlConfig.getWebBaseUrl(false)

    /** An e-mail address or a phone number (the rebind page asks for either), also as the account's own is shown
     * masked ("ab***@host", "+86 138****5678", AccountTextFormatter). */
    fun isEmail(text: String): Boolean =
        text.replace('*', '0').let { Patterns.EMAIL_ADDRESS.matcher(it).matches() || Patterns.PHONE.matcher(it).matches() }
}
