package unnamed

import com.rentetia.libthirty.bean.ThirtyLoginType

/** What a login or bind type stands for: 1 phone, 2 email, the rest a third-party platform (ThirtyLoginType). */
object LoginTypeChecker {

    /** A phone (1) or email (2) bound to the account that is logged in, not to a third-party login. */
    fun isSpecialMode(type: Int): Boolean = type == 1 || type == 2

    fun isThirdParty(type: Int): Boolean = ThirtyLoginType.values().any { it.v == type && it != ThirtyLoginType.EMAIL }
}
