package com.rentetia.baselibrary.events

/**
 * Posted when a model group has been sliced; groupId names that group.
 */
class SliceActionEvent(var groupId: String? = null)
