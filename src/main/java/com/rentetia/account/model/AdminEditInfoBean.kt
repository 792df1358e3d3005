/*
 * Serializable wrapper around one optional AdminBaseInfoBean, null until assigned.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AdminEditInfoBean(
    var base: AdminBaseInfoBean? = null
): Serializable
