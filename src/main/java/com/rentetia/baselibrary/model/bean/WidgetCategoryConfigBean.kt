/*
 * Serializable set of five string settings, one per widget category, all required and non-null.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class WidgetCategoryConfigBean(
    val planetLamp: String,
    val photos3D: String,
    val licensePlate: String,
    val penContainer: String,
    val photoModel: String
): Serializable
