/*
 * Serializable holder pairing a name string with a url string.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class RaspCredentialConfigBean(
    val name: String, val url: String
) : Serializable
