/*
 * Carries a Google login outcome as a serializable event and exposes it through ThirtyLoginResult,
 * with the token read from params.
 */
package com.rentetia.libthirty.bean

import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.ThirtyLoginType

import java.io.Serializable
import java.util.HashMap

import unnamed.ThirtyLoginResult

class GoogleEvent(val code: State, val msg: String, val params: HashMap<String, String>? = null) :
    Serializable, ThirtyLoginResult {
    override fun getToken(): String? {
        // Null when params is absent or has no access_token entry.
        return params?.get("access_token")
    }

    override fun getType(): Int {
        return ThirtyLoginType.GOOGLE.v
    }

    /**
     * No message code is carried for this login type.
     */
    override fun getMsgCode(): String? {
        return null
    }
}
