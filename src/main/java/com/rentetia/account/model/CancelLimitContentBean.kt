/*
 * Serializable pair of head and contentOne strings, both empty by default.
 */
package com.rentetia.account.model

import java.io.Serializable

data class CancelLimitContentBean(
    val head : String = "",
    val contentOne : String = "" ,
) : Serializable
