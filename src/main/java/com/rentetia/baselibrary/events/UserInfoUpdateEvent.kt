package com.rentetia.baselibrary.events

/**
 * Posted after the logged-in user's profile was changed; receivers reload it from LoginConstant.
 */
class UserInfoUpdateEvent
