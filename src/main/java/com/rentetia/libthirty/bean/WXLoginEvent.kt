package com.rentetia.libthirty.bean

import java.io.Serializable
import unnamed.ThirtyLoginResult

/**
 * The WeChat authorisation answer posted by WXEntryActivity: on SUCCESS msg is the auth code that
 * the server exchanges, otherwise the error text.
 */
class WXLoginEvent(val code: State, val msg: String) : Serializable, ThirtyLoginResult {

    override fun getToken(): String? = null

    override fun getType(): Int = ThirtyLoginType.WX.v

    override fun getMsgCode(): String? = if (code == State.SUCCESS) msg else null
}
