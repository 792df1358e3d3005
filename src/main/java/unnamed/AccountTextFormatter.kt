package unnamed

/**
 * Masks phone numbers and emails for display, and checks the account and password typed into the forms: a check
 * gives the message to show, or "" when the text passes.
 */
object AccountTextFormatter {

    /** "13812345678" -> "138****5678"; numbers of 7 digits or fewer keep their first 3. */
    fun formatPhone(phone: String?): String {
        val p = phone.orEmpty()
        if (p.length <= 3) return p
        val tail = if (p.length > 7) p.takeLast(4) else ""
        return p.take(3) + "*".repeat(p.length - 3 - tail.length) + tail
    }

    fun formatPhoneNumber(phone: String?): String = formatPhone(phone)

    /** "abcdef@mail.com" -> "ab****@mail.com"; null gives "". */
    fun formatEmail(email: String?): String {
        if (email == null) return ""
        val at = email.indexOf('@')
        if (at <= 0) return email
        val keep = minOf(2, at)
        return email.take(keep) + "*".repeat(at - keep) + email.substring(at)
    }

    /** [message] when [email] is empty or not an email, else "". */
    fun checkEmail(email: String?, message: String?): String? = if (InputCheckUtils.isEmail(email)) "" else message

    fun checkEmailFormat(email: String?, message: String?): String? = checkEmail(email, message)

    fun formatMessage(email: String?, message: String?): String? = checkEmail(email, message)

    fun validateAccount(email: String?, message: String?): String? = checkEmail(email, message)

    /** [message] unless [password] has 6 to 100 characters with a letter and a digit, else "". */
    fun checkPasswordFormat(password: String?, message: String?): String? {
        val ok = password != null && password.length in 6..100 &&
            InputCheckUtils.containsLetter(password) && InputCheckUtils.containsDigit(password)
        return if (ok) "" else message
    }

    fun formatPasswordError(password: String?, message: String?): String? = checkPasswordFormat(password, message)

    fun validatePassword(password: String?, message: String?): String? = checkPasswordFormat(password, message)
}
