package unnamed

/** State of the promotion registration on the home screen; kept across recreation by the activity. */
object PrivacyUrlConfigHolder {
    var promotionRegistrationState = 0
}
