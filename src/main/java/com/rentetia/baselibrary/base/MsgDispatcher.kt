package com.rentetia.baselibrary.base

import android.os.Bundle

/**
 * What a page's messages (BaseFragment.postMsg2, dispatchMsg) go to: the parent BaseFragment, which hands them to
 * all of its pages, or for a page the activity holds itself, the activity (its postBundleToFragments).
 */
interface MsgDispatcher {
    fun dispatch(bundle: Bundle)

    fun dispatchMsg(bundle: Bundle)
}
