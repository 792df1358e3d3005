package com.rentetia.account.model.bean

import java.io.Serializable

/**
 * A third-party authorisation to bind to the logged-in account: the platform ([type], a
 * ThirtyLoginType value) and what it answered, an access token or an auth code.
 */
class BindAccountEvent(val type: Int, val token: String?, val msgCode: String?) : Serializable
