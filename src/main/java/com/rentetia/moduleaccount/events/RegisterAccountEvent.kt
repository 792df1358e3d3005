package com.rentetia.moduleaccount.events

/** Posted when a code is sent on the register ([isRegister]) or reset-password page, with the account it went to. */
data class RegisterAccountEvent(val isRegister: Boolean, val account: String)
