package com.rentetia.baselibrary.router

/**
 * A group page's post-publish progress: set up for a group, released when the page goes.
 */
interface PostPushProgressAction {
    fun initProgressHelper(activity: android.app.Activity, groupId: String)

    fun onDestroy()
}
