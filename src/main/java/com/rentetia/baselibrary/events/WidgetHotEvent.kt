package com.rentetia.baselibrary.events

import java.io.Serializable

/**
 * A maker tool (widget) was used to create a model; subscribers raise that tool's hot count.
 */
class WidgetHotEvent(val id: String) : Serializable
