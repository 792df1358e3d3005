package com.rentetia.account.model

import java.io.Serializable

//权益
data class CancelLimitItemBean (
    val linkType: String = "",
    val linkUrl: String = "",
    val content: CancelLimitContentBean? = null
): Serializable
