/*
 * Serializable holder of one location string, empty by default.
 */
package com.rentetia.account.model

import java.io.Serializable

data class DtcLoginCodeBean(
    val location: String = ""
) : Serializable
