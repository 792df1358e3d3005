package com.rentetia.modulemodel.events

/**
 * A model's like state changed from a list.
 */
class ModelListAttrEvent(
    val modelId: String,
    val isPositive: Boolean
)
