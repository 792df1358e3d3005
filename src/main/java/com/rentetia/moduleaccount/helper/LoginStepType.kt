package com.rentetia.moduleaccount.helper

/** The account kind a login or register step was filled with, as the step reports give it (v). */
enum class LoginStepType(val v: Int) {
    PHONE(1), EMAIL(2), FACEBOOK(3), GOOGLE(4)
}
