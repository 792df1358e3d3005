/*
 * Serializable wrapper around one mutable url string, which has no default.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ThumbEntity(
    var url: String,
) : Serializable
