/*
 * Sequence views over a ViewGroup's direct children and, through TreeIterator with
 * DescendantsMapper, all nested descendants; every iteration starts a fresh iterator.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View>
    get() = Sequence { childIterator() }

val ViewGroup.descendants: Sequence<View>
    get() = Sequence {
        TreeIterator(
            children.iterator(),
            DescendantsMapper,
        )
    }

fun ViewGroup.childIterator(): MutableIterator<View> = object : MutableIterator<View> {
    var index = 0
    override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun hasNext() = index < childCount
    // Stepping index back makes next() return the child that shifted into the removed slot.
    override fun remove() = removeViewAt(--index)
}
