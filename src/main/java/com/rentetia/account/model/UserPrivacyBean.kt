/*
 * Serializable mutable holder for three settings, each with its own default value.
 */
package com.rentetia.account.model

import java.io.Serializable

data class UserPrivacyBean(
    var modelCollectionPrivate: Boolean = false,
    var modelModeration: String = "blur",
    var guestDefaultPage: String = "model"
) : Serializable
