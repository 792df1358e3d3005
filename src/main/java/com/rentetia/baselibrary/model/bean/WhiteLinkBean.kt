/*
 * Serializable config payload pairing an ExternalLink with an integer version.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class WhiteLinkBean(
    val externalLink: ExternalLink,
    val version: Int
) : Serializable
