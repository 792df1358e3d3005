/*
 * Pairs a payment option's display name with an Int icon value.
 */
package com.rentetia.libthirty.bean

import java.io.Serializable

data class PayWay(
    var name: String,
    var icon: Int
) : Serializable
