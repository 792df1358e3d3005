package com.rentetia.baselibrary.events

import java.io.Serializable

/**
 * The kind of change a DateUpdateActionEvent carries.
 */
enum class UpdateActionEnum : Serializable {
    MODEL_DELETE,
    POST_DELETE,
    CIRCLE_NUM_CHANGE,
}
