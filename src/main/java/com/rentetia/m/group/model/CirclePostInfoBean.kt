/*
 * Mutable post details with empty defaults and optional location, serializable as one object.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class CirclePostInfoBean(
    var name: String = "",
    var avatar: String = "",
    var backColor: String = "",

    var description: String = "",

    var location: EditPostLocationInfoBean? = null,
    var categoryId: String = "",
) : Serializable
