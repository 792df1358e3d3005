/*
 * Serializable response carrying a message, with a fixed serialVersionUID for stable
 * serialization.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

class RegisterResponseBean: Serializable {

    companion object {
        private const val serialVersionUID = 2199510023397296122L
    }

    var message: String = ""
}
