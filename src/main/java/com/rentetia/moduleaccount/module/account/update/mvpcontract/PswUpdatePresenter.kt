/*
 * Supplies the account values for the password-update flow on top of RegisterPresenter. The parent
 * gets the phone number when registerMode is true and the email otherwise, with the same area code
 * and verification type. The overrides here read the phone, email and area code given to the
 * constructor and return them raw, prefixed or formatted for display.
 */
package com.rentetia.moduleaccount.module.account.update.mvpcontract

import com.rentetia.moduleaccount.module.account.register.mvpcontract.RegisterPresenter
import unnamed.AccountTextFormatter
import unnamed.PswUpdateContract
import unnamed.RegisterContract

/**
 * 账号密码修改业务实现
 */
class PswUpdatePresenter(
    rootView: RegisterContract.View,
    private val phoneNumber: String?,
    private val email: String?,
    private val areaCode: String?,
    verificationType: Int,
    registerMode: Boolean,
) : RegisterPresenter(
    rootView,
    if (registerMode) phoneNumber else email,
    areaCode,
    verificationType,
    registerMode
), PswUpdateContract.Presenter {


    override fun getAreaCode(): String? {
        return areaCode
    }

    override fun prefixAreaCode(email: String): String {
        return areaCode + email
    }

    override fun getAccountNumber(isPhone: Boolean): String {
        // Picks the phone or the email by the flag, and returns "" when the chosen value is null.
        return (if (isPhone) phoneNumber else email) ?: ""
    }

    override fun getDisplayAccount(isPhone: Boolean): String {
        // Either branch can be null; the trailing ?: "" turns that into "".
        return if (isPhone) {
            // For example, area code 86 gives "+86 " followed by the formatter's phone text, and a
            // null phone number gives null.
            phoneNumber?.let { "+$areaCode ${AccountTextFormatter.formatPhone(it)}" }
        } else {
            AccountTextFormatter.formatEmail(email)
        } ?: ""
    }
}
