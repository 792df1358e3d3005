package com.rentetia.modulemodel.events

/**
 * A model's like (actionType 1), collection (2) or share (3) state changed; isPositive is the new state.
 * extraParam carries what the sender has at hand (category id, model bean or list index).
 */
class ModelAttrEvent(
    val modelId: String,
    val actionType: Int,
    val isPositive: Boolean,
    val extraParam: Any? = null
)
