package com.rentetia.baselibrary.events

/**
 * What changed, carried by DateUpdateActionEvent so that lists elsewhere can update.
 */
enum class UpdateActionEnum {
    POST_DELETE,
    MODEL_DELETE,
    CIRCLE_NUM_CHANGE,
}
