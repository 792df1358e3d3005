/*
 * Holds at most one VideoPostPublisher tied to a group id. initProgressHelper keeps it for the
 * same id, and otherwise releases it and creates a new one. onDestroy releases it and drops it.
 */
package com.rentetia.m.group.module.popup

import android.app.Activity
import com.rentetia.baselibrary.router.PostPushProgressAction
import unnamed.VideoPostPublisher

class PostPushProgressHelper : PostPushProgressAction {
    private var mPublishHelper: VideoPostPublisher? = null

    override fun initProgressHelper(activity: Activity, groupId: String) {
        if (mPublishHelper?.groupId != groupId) {
            mPublishHelper?.release()
            mPublishHelper = VideoPostPublisher(activity, null, groupId)
        }

    }

    override fun onDestroy() {
        mPublishHelper?.release()
        mPublishHelper = null
    }
}
