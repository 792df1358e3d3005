/*
 * Keeps ints in an array-backed max-heap. offer sifts a new value up from the end, and poll takes
 * the root and sifts the last element down from index 0. offer drops a value equal to the current
 * root or last slot. poll removes every copy of the maximum that reaches the root, so the next
 * poll returns a strictly smaller value.
 */
package unnamed

// 基于 IntArrayList 的最大堆
@JvmInline
value class IntHeap internal constructor(private val list: IntArrayList = IntArrayList()) {

    // 与堆顶或末尾元素相同的值不再重复插入
    fun offer(element: Int) {
        // Only the root and last slot are checked, so a duplicate deeper in the heap is still
        // inserted; poll later removes it along with the other copies.
        if (list.size != 0 && (list[0] == element || list[list.size - 1] == element)) return

        var index = list.size
        list.add(element)

        // 上滤
        while (index > 0) {
            // Equals (index - 1) / 2 for index > 0, e.g. index 4 gives (5 >>> 1) - 1 = 1.
            val parentIndex = (index + 1).ushr(1) - 1
            val value = list[parentIndex]
            if (element <= value) break

            // The parent moves down into the hole instead of swapping; element is written once at
            // its final index below.
            list[index] = value
            index = parentIndex
        }

        list[index] = element

    }

    fun isNotEmpty(): Boolean = list.size != 0

    /**
     * Expects a non-empty heap; callers check isNotEmpty first, as with poll.
     */
    fun peek(): Int = list.first()

    // poll 方法，获取并删除最大元素（连同与它相等的所有元素）
    fun poll(): Int {
        val first = list[0]

        // Repeats while the root still equals first: [5, 5, 3] becomes [3, 5] and then [3], and 5
        // is returned once.
        while (list.size != 0 && list[0] == first) {
            // 将最后一个元素移到第一个位置
            list[0] = list.last()
            list.removeAt(list.size - 1)

            // 下滤
            val lastIndex = list.size
            // Only indices below size / 2 have a left child, so the loop stops at the leaves.
            val half = lastIndex.ushr(1)
            var index = 0
            while (index < half) {
                val right = (index + 1) * 2
                val left = right - 1

                // 获取当前节点的子节点值
                val parentValue = list[index]
                val leftChildValue = list[left]

                // 如果右子节点存在，并且它的值大于左子节点，与右子节点比较
                if (right < lastIndex) {
                    val rightChildValue = list[right]
                    // The right child wins only when it is strictly larger; on a tie the left
                    // child is used below.
                    if (rightChildValue > leftChildValue) {
                        if (rightChildValue > parentValue) {
                            list[index] = rightChildValue
                            list[right] = parentValue
                            index = right
                            continue
                        }
                        // The larger child is not above the parent, so the heap property already
                        // holds here.
                        break
                    }
                }

                // 如果当前节点不小于左子节点，停止下滤
                if (leftChildValue <= parentValue) break

                list[index] = leftChildValue
                list[left] = parentValue

                // 继续下滤
                index = left
            }

        }
        return first

    }
}
