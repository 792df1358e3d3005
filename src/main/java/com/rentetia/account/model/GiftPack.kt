/*
 * Mutable, serializable gift pack record: an id and a birthday-gift flag.
 */
package com.rentetia.account.model

import java.io.Serializable

data class GiftPack(
    var isBirthdayGift: Boolean = false,
    var id: String = "",
) : Serializable
