/*
 * Bundles an optional anthology bean with optional forwardCurr and nextCurr content entries; every
 * field may be null.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class AnthologyInfo(
    val clientInfo: AnthologyBean? = null,
    val forwardCurr: AnthologyContentInfo? = null,
    val nextCurr: AnthologyContentInfo? = null
) : Serializable
