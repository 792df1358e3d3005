package com.rentetia.sdprinter.module.home.work

import unnamed.HomeTask

/**
 * Checks whether the user's VIP membership ends soon and tips them (result 0 when the tip
 * showed). No VIP state is known to this build, so it reports 1 (no tip).
 */
class UserInfoTask(private val listener: UserInfoListener, private val userId: String) : HomeTask {
    interface UserInfoListener {
        fun onResult(result: Int)
    }

    fun start() {
        listener.onResult(1)
    }
}
