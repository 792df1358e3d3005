/*
 * Carries a QQ login outcome as a state, message and optional parameter map.
 */
package com.rentetia.libthirty.bean

import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.ThirtyLoginType
import java.io.Serializable
import java.util.HashMap

class QQLoginEvent(
    val code: State,
    val msg: String,
    val params: HashMap<String, String>? = null,
) :
    Serializable {

    val msgCode: String?
        get() {
            return null
        }

    fun getToken(): String? {
        // Null when params is absent or has no access_token key.
        return params?.get("access_token")
    }

    /**
     * Always the QQ entry's v, whatever the instance holds.
     */
    val type: Int
        get() {
            return ThirtyLoginType.QQ.v
        }
}
