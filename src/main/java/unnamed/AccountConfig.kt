package unnamed

/** Settings of the account forms: the privacy policy they link to, and what counts as an account. */
object AccountConfig {

    fun getPrivacyUrl(): String = ApiUrlConfig.getPrivacyPolicyUrl(AppConfig.isDomestic)

    /** A phone number (digits, optionally after "+") or an email. */
    fun isValidAccount(account: String?): Boolean {
        if (account.isNullOrEmpty()) return false
        return account.removePrefix("+").let { it.isNotEmpty() && it.all { c -> c.isDigit() } } || InputCheckUtils.isEmail(account)
    }
}
