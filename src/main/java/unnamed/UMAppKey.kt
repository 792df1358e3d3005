package unnamed

/** The overseas app's Umeng app key (a placeholder: the real key is issued by Umeng's console). */
object UMAppKey {
    fun get(): String = "YOUR_UMENG_APP_KEY_OVERSEAS"
}
