/*
 * Stores pooling state on Views through tags: a Boolean flag marks a view as a pooling container,
 * and a listener holder for each view is created lazily on first access. Listeners are added and
 * removed through that holder, and are released either for a view and its descendants or for a
 * group's direct children.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.customview.poolingcontainer.R

/**
 * 用于存储[setPoolingContainer]状态的独特视图标签键。
 */
private val isPoolingContainerTag: Int = R.id.is_pooling_container_tag

@SuppressLint("ExecutorRegistration")
public fun View.addListener(listener: PoolingListener) {
    getListenerHolder().add(listener)
}

/**
 * 清除[View]及其所有子 View 的所有监听器。
 */
public fun View.disposeAllListeners() {
    // allViews includes this view itself as well as every descendant.
    allViews.forEach { it.getListenerHolder().release() }
}

/**
 * 清空每一个子项中的所有监听器。
 */
public fun ViewGroup.disposeChildListeners() {
    // Only direct children are released, not this group or deeper descendants.
    children.forEach { it.getListenerHolder().release() }
}

/**
 * 返回此[View] 的[PoolingListenerHolder]。
 *
 * @see addListener
 */
private fun View.getListenerHolder(): PoolingListenerHolder {
    // A tag under this key that holds another type would throw on this cast.
    val existingListeners = getTag(listenerHolderTag) as PoolingListenerHolder?
    if (existingListeners != null) return existingListeners
    val newListeners = PoolingListenerHolder()
    setTag(listenerHolderTag, newListeners)
    return newListeners
}

/**
 * 是否是池化容器.
 */
public fun View.isPoolingContainer(): Boolean = getTag(isPoolingContainerTag) as? Boolean ?: false

/**
 * 返回一个布尔值，表示当前视图是否直接或间接位于池化容器内部。
 */
public fun View.isWithinPoolingContainer(): Boolean {
    // Ancestors exclude this view itself, and a parent that is not a View counts as not pooling.
    return ancestors.any { (it as? View)?.isPoolingContainer() ?: false }
}

/**
 * 从此视图的[PoolingListenerHolder]中移除一个监听器。
 *
 * @see getListenerHolder
 */
@SuppressLint("ExecutorRegistration")
public fun View.removeListener(listener: PoolingListener) {
    getListenerHolder().remove(listener)
}

/**
 * 设置是否是池化容器.
 */
public fun View.setPoolingContainer(value: Boolean) {
    setTag(isPoolingContainerTag, value)
}

/**
 * 用于存储[PoolingListenerHolder]的独特视图标签键。
 */
private val listenerHolderTag: Int = R.id.pooling_container_listener_holder_tag
