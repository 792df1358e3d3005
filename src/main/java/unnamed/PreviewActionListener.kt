package unnamed

import com.zhihu.matisse.internal.entity.Item

/** What a picture preview page reports to its activity: dismissal, a long press on a picture, the swipe-to-close progress (-1 ends it). */
interface PreviewActionListener {
    fun onDismiss()

    fun onItemLongPress(item: Item, text: String)

    fun onSwipeProgress(progress: Float)
}
