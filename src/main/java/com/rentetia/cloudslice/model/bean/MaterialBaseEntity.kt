/*
 * Gives serializable entities a shared, nullable and mutable name field.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

open class MaterialBaseEntity(
    var name: String? = null
) : Serializable
