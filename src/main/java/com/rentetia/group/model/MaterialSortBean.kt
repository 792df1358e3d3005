/*
 * Pairs one material name with its integer type; serialisable.
 */
package com.rentetia.group.model

import java.io.Serializable

data class MaterialSortBean(
    val type: Int,
    val materialName: String
): Serializable
