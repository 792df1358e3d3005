/*
 * Builds web and API addresses from the hosts ApiUrlConfig gives for the app's region. Pages built
 * through getLocalizedUrl carry a lang query. The overseas flag comes from AppConfig.isOverseas
 * unless a caller passes one, and webBase inverts it before asking ApiUrlConfig. UrlConfigHolder
 * gathers further page addresses, each taken from ApiUrlConfig.
 */
package unnamed

/**
 * Web page URLs on the app's hosts ([ApiUrlConfig]) for the app's region, with the language type
 * ([LanguageHelper]) as the `lang` query where the page is localised.
 */
object LocalizedUrls {
    /**
     * The overseas flag is negated, so getWebBaseUrl receives true when the app is not overseas.
     */
    private fun webBase(isOverseas: Boolean = AppConfig.isOverseas): String = ApiUrlConfig.getWebBaseUrl(!isOverseas)

    /**
     * The path is appended as it stands, so it carries its own leading slash; for example, path
     * "/help" with lang 2 gives the web base followed by "/help?lang=2".
     */
    fun getLocalizedUrl(path: String, lang: Int): String = "${webBase()}$path?lang=$lang"

    /**
     * Uses the API base rather than the web base, keyed by AppConfig.isDomestic, and adds no lang
     * query.
     */
    fun getUrl(path: String): String = ApiUrlConfig.getBaseUrl(AppConfig.isDomestic) + path

    fun getUrl(type: UrlType, lang: Int): String = getLocalizedUrl(type.path, lang)

    fun getUserAgreementUrl(isOverseas: Boolean, lang: Int): String = ApiUrlConfig.getProtocolUrl(!isOverseas, lang)

    /**
     * Only the id goes into the query; this page gets no lang.
     */
    fun getMedalShareUrl(isOverseas: Boolean, id: String): String = "${webBase(isOverseas)}/medal-share?id=$id"

    /**
     * The language comes from LanguageHelper, not from a parameter.
     */
    fun getMedalWearUrl(isOverseas: Boolean): String = "${webBase(isOverseas)}/medal-wear?lang=${LanguageHelper.getLanguageType()}"

    object UrlConfigHolder {
        /**
         * The same address as getUserAgreementUrl for the same arguments.
         */
        fun getUrl(isOverseas: Boolean, lang: Int): String = getUserAgreementUrl(isOverseas, lang)
        fun getCreatorUrl(isDomestic: Boolean): String = ApiUrlConfig.getCreatorPlanUrl(isDomestic)
        fun getModelerApplyUrl(isDomestic: Boolean): String = ApiUrlConfig.getModelersInUrl(isDomestic)
        fun getLeaderboardUrl(isDomestic: Boolean): String = ApiUrlConfig.getLeaderboardModelUrl(isDomestic)
        fun getThematicUrl(isDomestic: Boolean): String = ApiUrlConfig.getModelCollectionsUrl(isDomestic)
    }
}
