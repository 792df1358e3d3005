package com.rentetia.baselibrary.events

/**
 * The follow, fans and like counts of one user, posted when a page learns new values.
 */
class UserCountUpdateEvent(val userId: Long, val followCount: Long, val fansCount: Long, val modelLikeCount: Long)
