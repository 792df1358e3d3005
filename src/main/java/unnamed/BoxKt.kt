/*
 * Provides prebuilt measure policies for box layouts and a Box composable that has no content.
 * createAlignmentMap fills two tables when the file loads, one for each value of the propagate
 * flag. getAlignmentMeasurePolicy reads from those tables and builds a new w61 only when a lookup
 * misses. placeAligned packs the child's size and the box's size into longs, then places the child
 * at the offset its alignment returns, preferring an alignment stored on the child over the box's
 * own.
 */
package unnamed

import androidx.compose.ui.node.c
import androidx.compose.ui.unit.LayoutDirection

/**
 * Built once at load with the flag set to true; getAlignmentMeasurePolicy reads this table
 * whenever propagateMinConstraints is true.
 */
@JvmField
val PropagatingAlignmentMap: xqd<yk, mvb> =
    createAlignmentMap(true)

@JvmField
val NonPropagatingAlignmentMap: xqd<yk, mvb> =
    createAlignmentMap(false)

/**
 * A separate w61 for yk.a.m() without propagation, built from the same arguments as that entry of
 * NonPropagatingAlignmentMap but a distinct instance.
 */
@JvmField
val DefaultBoxMeasurePolicy: mvb =
    w61(yk.a.m(), false)

@JvmField
val EmptyMeasurePolicy: mvb = EmptyBoxMeasurePolicy

/**
 * Box without content: emits a single layout node for [modifier], measured with [EmptyMeasurePolicy].
 */
fun Box(modifier: sid, composer: se3, changed: Int) {
    val restartComposer = composer.z(-211209833)
    // Unless the bits of 6 already carry state from the caller, r is asked about the modifier and
    // contributes 4 or 2; for example, changed 0 with r returning true gives dirty 4.
    val dirty = if ((changed and 6) == 0) {
        (if (restartComposer.r(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    // The body runs only when e returns true; with dirty 4, dirty and 3 is 0, which is not 2, so
    // the first argument is true. Otherwise n is called and the node is left as it is.
    if (restartComposer.e((dirty and 3) != 2, dirty and 1)) {
        if (gf3.M()) {
            gf3.U(-211209833, dirty, -1, "androidx.compose.foundation.layout.Box (Box.kt:232)")
        }
        val measurePolicy = EmptyMeasurePolicy
        val compositeKeyHash = ee3.a(restartComposer, 0)
        val materialized = re3.e(restartComposer, modifier)
        val localMap = restartComposer.f()
        val nodeFactory = c.p0
        val constructor = nodeFactory.a()
        if (restartComposer.A() == null) {
            ee3.b()
        }
        // Create the node when inserting, otherwise reuse the existing one
        restartComposer.k()
        if (restartComposer.y()) {
            restartComposer.Q(constructor)
        } else {
            restartComposer.g()
        }
        val updater = iej.a(restartComposer)
        iej.b(updater, measurePolicy, nodeFactory.c())
        iej.b(updater, localMap, nodeFactory.e())
        iej.b(updater, materialized, nodeFactory.d())
        val setCompositeKeyHash = nodeFactory.b()
        // The key hash is written only for a freshly created node or when the stored value
        // differs, so an unchanged box skips the write.
        if (updater.y() || updater.L() != compositeKeyHash) {
            updater.E(compositeKeyHash)
            updater.d(compositeKeyHash, setCompositeKeyHash)
        }
        restartComposer.i()
        if (gf3.M()) {
            gf3.T()
        }
    } else {
        restartComposer.n()
    }
    // Register the restart block so the box can be recomposed on its own
    restartComposer.B()?.a { nextComposer: se3, _: Int ->
        Box(modifier, nextComposer, z9g.a(changed or 1))
    }
}

fun createAlignmentMap(
    propagateMinConstraints: Boolean
): xqd<yk, mvb> {
    val alignments = yk.a
    // The capacity argument 9 matches the nine entries added below, one for each value from yk.a,
    // each paired with a w61 built from that value and the flag.
    return xqd<yk, mvb>(9).apply {
        x(alignments.m(), w61(alignments.m(), propagateMinConstraints))
        x(alignments.k(), w61(alignments.k(), propagateMinConstraints))
        x(alignments.l(), w61(alignments.l(), propagateMinConstraints))
        x(alignments.g(), w61(alignments.g(), propagateMinConstraints))
        x(alignments.d(), w61(alignments.d(), propagateMinConstraints))
        x(alignments.e(), w61(alignments.e(), propagateMinConstraints))
        x(alignments.c(), w61(alignments.c(), propagateMinConstraints))
        x(alignments.a(), w61(alignments.a(), propagateMinConstraints))
        x(alignments.b(), w61(alignments.b(), propagateMinConstraints))
    }
}

/**
 * Null when p() yields anything other than a d21, so children without that data fall back to the
 * defaults: a false matchesParentSize and the box's alignment.
 */
val lvb.boxChildDataNode: d21?
    get() = p() as? d21

/** `true` when the child layout should match parent's size */
val lvb.matchesParentSize: Boolean
    get() = boxChildDataNode?.d2() ?: false

@PublishedApi
internal fun getAlignmentMeasurePolicy(
    alignment: yk,
    propagateMinConstraints: Boolean
): mvb = when (propagateMinConstraints) {
    // The elvis applies to both branches, so an alignment that is not among the nine keys gets a
    // new w61 on every call.
    true -> PropagatingAlignmentMap.e(alignment)
    false -> NonPropagatingAlignmentMap.e(alignment)
} ?: w61(alignment, propagateMinConstraints)

fun p9f.a.placeAligned(
    placeable: p9f,
    measurable: lvb,
    layoutDirection: LayoutDirection,
    boxWidth: Int,
    boxHeight: Int,
    alignment: yk
) {
    // An alignment on the child's d21 overrides the box alignment. For a 100 by 50 placeable the
    // packed long is (100 shl 32) or 50; the mask keeps a negative low value from sign-extending
    // into the high bits. The box pair is written with its operands in the other order but has the
    // same layout.
    val childAlignment = measurable.boxChildDataNode?.c2() ?: alignment
    // Sizes are packed as width in the high and height in the low 32 bits
    val offset = childAlignment.a(
        qz8.c((placeable.o0().toLong() shl 32) or (placeable.g0().toLong() and 0xffffffffL)),
        qz8.c((boxHeight.toLong() and 0xffffffffL) or (boxWidth.toLong() shl 32)),
        layoutDirection
    )
    p9f.a.j(this, placeable, offset, 0f, 2, null)
}
