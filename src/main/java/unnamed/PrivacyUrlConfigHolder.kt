package unnamed

/** State of the promotion registration on the home screen; kept across recreation by the activity. */
object PrivacyUrlConfigHolder {
    var promotionRegistrationState = 0

    private fun webBase(): String = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)

    fun getInviteFriendsUrl(): String = "${webBase()}/invite-friends"

    /** The print service's footprint (bill) page of order [id]; [isBuy] after a purchase. */
    fun getPrintBillUrl(id: String, isBuy: Boolean): String = "${webBase()}/print-service/bill?id=$id&isBuy=$isBuy"

    fun getProviderApplyUrl(): String = "${webBase()}/print-service/provider/apply"

    fun getProviderProgressUrl(step: Int): String = "${webBase()}/print-service/provider/progress?step=$step"

    fun getLogisticsUrl(orderId: String): String = "${webBase()}/print-service/logistics?orderId=$orderId"

    fun getIntegralOrderUrl(): String = "${webBase()}/order/integral"

    fun getSdkOrderUrl(): String = "${webBase()}/order/sdk"
}
