/*
 * Update event pairing an UpdateActionEnum with an optional untyped value.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

data class DateUpdateActionEvent(var type: UpdateActionEnum, var value: Any? = null) :
    Serializable
