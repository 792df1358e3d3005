/*
 * Wraps one mutable Long coin balance, so it can be updated in place.
 */
package com.rentetia.libthirty.bean

import java.io.Serializable

data class MoneyBean(
    var kwbeansBalance:Long //酷维币余额
):Serializable
