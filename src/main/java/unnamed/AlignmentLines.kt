/*
 * Rebuilds a map of alignment-line positions for an owner node. It collects lines from each
 * attached child and from every coordinator between that child and the owner, translates each
 * position upward and merges duplicates. Caller-set flags decide which nodes requestUpdate
 * detaches or relayouts as the request climbs to the root, while updateAlignmentOwner tracks which
 * ancestor provides lines. requestUpdate and reset set dirty; only recalculateAlignmentLines
 * clears it.
 */
package unnamed

import androidx.compose.ui.node.m

/**
 * 查找当前的对齐线并管理它们的传播
 */
abstract class AlignmentLines(
    /**
     * 所有者。
     */
    val owner: LayoutNodeInfo
) {
    /**
     * 为 true 时，更新请求会让父节点调用 detach()。
     */
    var needsMeasure = false

    /**
     * 为 true 时，更新请求会让父节点重新布局。
     */
    var needsRequestLayout = false

    /**
     * 为 true 时，更新请求会让父节点重新布局。
     */
    var needsLayout = false

    /**
     * 为 true 时，更新请求会让所有者调用 detach()。
     */
    var needsOuterLayout = false

    /**
     * 为 true 时，更新请求会让所有者重新布局。
     */
    var needsOuterRequestLayout = false

    /**
     * 提供对齐线的所有者，或者 null。
     */
    private var providingOwner: LayoutNodeInfo? = null

    /**
     * 如果需要重新计算对齐线。
     */
    var dirty = true
        private set

    /**
     * 已计算的对齐线及其位置。
     */
    private val alignmentLineValues = HashMap<ValueMerger2, Int>()

    /**
     * 将 [position] 从 [coordinator] 转换到其父协调器。
     */
    abstract fun calculatePosition(coordinator: m, position: Long): Long

    /**
     * 返回 [coordinator] 提供的对齐线。
     */
    abstract fun alignmentLinesMap(coordinator: m): Map<ValueMerger2, Int>

    /**
     * Returns the internal map itself, so its contents change on the next recalculation.
     */
    fun calculatedValues(): Map<ValueMerger2, Int> = alignmentLineValues

    /**
     * 从 [initialCoordinator] 向上转换 [alignmentLine] 的位置直到所有者，
     * 并将结果合并进已计算的对齐线。
     */
    private fun addAlignmentLine(alignmentLine: ValueMerger2, initialPosition: Int, initialCoordinator: m) {
        var coordinator = initialCoordinator
        // The same float is packed into both 32-bit halves; for 10 the raw bits 0x41200000 give
        // 0x4120000041200000.
        val start = initialPosition.toFloat()
        // 横纵坐标都取同一个值，打包成一个 Long
        var position = PackedOffset.create(
            (start.toRawBits().toLong() shl 32) or (start.toRawBits().toLong() and 0xffffffffL)
        )
        do {
            position = calculatePosition(coordinator, position)
            // The !! throws if the chain from initialCoordinator ends before it reaches
            // owner.layoutNode.
            coordinator = coordinator.o2()!!

            if (coordinator == owner.layoutNode) {
                break
            }
            // A coordinator on the way that provides the same line replaces the translated
            // position with its own value.
            if (alignmentLinesMap(coordinator).containsKey(alignmentLine)) {
                val linePos = calculateAlignmentLine(coordinator, alignmentLine).toFloat()
                position = PackedOffset.create(
                    (linePos.toRawBits().toLong() shl 32) or (linePos.toRawBits().toLong() and 0xffffffffL)
                )
            }
        } while (true)
        // ValueMerger lines read the low half and other lines the high half; Math.round then turns
        // 10.5f into 11.
        val round = Math.round(
            if (alignmentLine is ValueMerger) {
                Float.fromBits((position and 0xffffffffL).toInt())
            } else {
                Float.fromBits((position shr 32).toInt())
            }
        )
        // A line that is already present is combined through ValueMergers.merge instead of being
        // overwritten.
        alignmentLineValues[alignmentLine] = if (alignmentLineValues.containsKey(alignmentLine)) {
            ValueMergers.merge(alignmentLine, alignmentLineValues.getValue(alignmentLine), round)
        } else {
            round
        }
    }

    /**
     * 返回 [coordinator] 中 [alignmentLine] 的位置。
     */
    abstract fun calculateAlignmentLine(
        coordinator: m,
        alignmentLine: ValueMerger2
    ): Int

    /**
     * 是否有任一标志要求更新（不含 [needsRequestLayout]）。
     */
    val needsAnyUpdate: Boolean
        get() = needsMeasure || needsLayout || needsOuterLayout || needsOuterRequestLayout

    /**
     * 更新提供者后，返回是否存在提供对齐线的所有者。
     */
    val isProvided: Boolean get() {
            // Reading this property can change providingOwner.
            updateAlignmentOwner()
            return providingOwner != null
        }

    fun updateAlignmentOwner() {
        // The provider is chosen in this order. If any of the owner's own flags is set, the owner
        // itself. With no parent, the provider is left unchanged. Otherwise, the parent's provider
        // if that one needs updating. A provider that is null or still updating is kept as it is.
        // Failing all that, the current provider's parent is refreshed and its provider adopted,
        // which is null when there is no parent.
        val requiredProvider = if (needsAnyUpdate) {
            owner
        } else {
            val parent = owner.parent() ?: return
            val parentProvider = parent.alignmentLines.providingOwner
            if (parentProvider != null && parentProvider.alignmentLines.needsAnyUpdate) {
                parentProvider
            } else {
                val currentProvider = providingOwner
                if (currentProvider == null ||
                    currentProvider.alignmentLines.needsAnyUpdate
                ) return
                currentProvider.parent()?.alignmentLines?.updateAlignmentOwner()
                currentProvider.parent()?.alignmentLines?.providingOwner
            }
        }
        providingOwner = requiredProvider
    }

    /**
     * 重新计算所有对齐线。这确保了 [calculatedValues] 准备好使用。
     */
    fun recalculateAlignmentLines() {
        alignmentLineValues.clear()
        owner.forEachChild { child ->
            if (child.isAttached) {
                // A dirty child is invalidated before its values are read.
                if (child.alignmentLines.dirty) child.invalidateAlignmentLines()

                // 从这个子节点添加已计算的对齐线
                child.alignmentLines.alignmentLineValues.forEach { (line, position) ->
                    addAlignmentLine(line, position, child.layoutNode)
                }

                // 从子节点的协调器向上遍历到所有者，加入途中协调器提供的对齐线
                var coordinator = child.layoutNode.o2()!!
                while (coordinator != owner.layoutNode) {
                    alignmentLinesMap(coordinator).keys.forEach { line ->
                        addAlignmentLine(line, calculateAlignmentLine(coordinator, line), coordinator)
                    }
                    coordinator = coordinator.o2()!!
                }
            }
        }

        // putAll overwrites, so the owner's own lines replace merged child values for the same
        // key.
        alignmentLineValues.putAll(alignmentLinesMap(owner.layoutNode))
        dirty = false
    }

    /**
     * 标记为需要重新计算，按标志请求父节点和所有者更新，并向父节点传播。
     */
    fun requestUpdate() {
        dirty = true
        val parent = owner.parent() ?: return

        // needsMeasure takes precedence: the parent is detached and is not also asked to relayout.
        if (needsMeasure) {
            parent.detach()
        } else if (needsLayout || needsRequestLayout) {
            parent.requestLayout()
        }

        if (needsOuterLayout) {
            owner.detach()
        }
        if (needsOuterRequestLayout) {
            owner.requestLayout()
        }

        // Recurses up to the first node without a parent, marking each ancestor dirty and applying
        // that ancestor's own flags.
        parent.alignmentLines.requestUpdate()
    }

    /**
     * 重置所有标志和提供者。
     */
    fun reset() {
        // Leaves the node dirty, as requestUpdate does.
        dirty = true
        needsMeasure = false
        needsRequestLayout = false
        needsLayout = false
        needsOuterLayout = false
        needsOuterRequestLayout = false
        providingOwner = null
    }
}
