/*
 * Wraps a lambda in a back-press callback and registers it, tied to an owner's lifecycle when one
 * is given, and returns it.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * 创建返回键回调并注册；传入 [owner] 时按其生命周期注册，否则直接注册。
 * 默认状态下是开启的
 */
inline fun BackPressDispatcher.addBackPressCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    crossinline onBackPressed: BackPressCallbackBase.() -> Unit
): BackPressCallbackBase {
    val callback = object : BackPressCallbackBase(enabled) {
        // The lambda runs with the callback as its receiver, so it can use the callback's own
        // members.
        override fun handleOnBackPressed() = onBackPressed()
    }
    if (owner != null) addCallback(owner, callback) else addCallback(callback)
    return callback
}
