package com.rentetia.baselibrary.events

/**
 * Posted after the logged-in user's profile (nickname, introduction, avatar ...) was changed and
 * the cached user info updated; screens showing it reload it.
 */
class UserInfoUpdateEvent
