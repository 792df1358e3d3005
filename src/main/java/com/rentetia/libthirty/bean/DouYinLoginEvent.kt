package com.rentetia.libthirty.bean

import java.io.Serializable

/**
 * The Douyin authorisation answer posted by DouYinEntryActivity: on SUCCESS msg is the auth code,
 * otherwise the error text.
 */
class DouYinLoginEvent(val code: State, val msg: String) : Serializable
