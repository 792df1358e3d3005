/*
 * Contract for starting a countdown task for an Activity, optionally from a given index, and for
 * stopping it.
 */
package com.rentetia.baselibrary.weight

import android.app.Activity

interface IAudoSignAction {

    /**
     * 开启一个倒计时任务
     */
    fun startAutoSign(activity: Activity)

    /**
     * 从指定的index下标位置开启一个倒计时任务
     */
    fun startAutoSignAt(activity: Activity,index: Int?)

    /**
     * 停止倒计时任务
     */
    fun stopAutoSign(activity: Activity)
}
