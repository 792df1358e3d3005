package unnamed

/**
 * The push and analytics keys of the app: Umeng's app key and message secret, and the vendor push
 * channels' keys. The full app and a variant build each have their own; these are the build's
 * placeholders (the real keys are issued by each console).
 */
object AppCredentials {
    fun getAppId(isMainApp: Boolean): String = if (isMainApp) "YOUR_UMENG_APP_KEY" else "YOUR_UMENG_APP_KEY_LITE"

    fun getAppSecret(isMainApp: Boolean): String = if (isMainApp) "YOUR_UMENG_MESSAGE_SECRET" else "YOUR_UMENG_MESSAGE_SECRET_LITE"

    fun getXiaomiAppId(isMainApp: Boolean): String = if (isMainApp) "YOUR_XIAOMI_APP_ID" else "YOUR_XIAOMI_APP_ID_LITE"

    fun getXiaomiAppKey(isMainApp: Boolean): String = if (isMainApp) "YOUR_XIAOMI_APP_KEY" else "YOUR_XIAOMI_APP_KEY_LITE"

    /** OPPO push's app key and secret. */
    fun getAltAppKey(isMainApp: Boolean): String = if (isMainApp) "YOUR_OPPO_APP_KEY" else "YOUR_OPPO_APP_KEY_LITE"

    fun getAltAppSecret(isMainApp: Boolean): String = if (isMainApp) "YOUR_OPPO_APP_SECRET" else "YOUR_OPPO_APP_SECRET_LITE"
}
