// Stand-in for Umeng push 6.1+'s PushAgent.setPackageListenerEnable on the served push 6.0.1, which has no package listener to turn off.
package com.umeng.message

@Suppress("UNUSED_PARAMETER")
fun PushAgent.setPackageListenerEnable(enable: Boolean) {
}
