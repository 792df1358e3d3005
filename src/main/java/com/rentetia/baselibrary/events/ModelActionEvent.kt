package com.rentetia.baselibrary.events

import java.io.Serializable

/**
 * An action sent to a model's or post's comment area (refresh, sync, show the input ...); value
 * carries what the type needs, if anything.
 */
data class ModelActionEvent(var type: ModelActionEnum, var value: Any? = null) : Serializable
