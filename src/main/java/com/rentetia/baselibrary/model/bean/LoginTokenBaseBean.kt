/*
 * Open serializable base holding a token and user id, both empty by default.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

open class LoginTokenBaseBean: Serializable {
    /**
     * 用户唯一token
     */
    var token = ""

    /**
     * 用户唯一id
     */
    var userId = ""
}
