/*
 * Diffs two sequences of the given sizes with a divide-and-conquer Myers search. computeDiagonals
 * takes index ranges off a work stack and finds each range's middle snake. It does this through
 * alternating forward and backward passes that share two diagonal arrays, then records the snake
 * and pushes the ranges on either side of it. The records are sorted, and emitDiffs walks them
 * three ints at a time, reporting changes to the callback.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.min

/**
 * Keeps running old and new positions; each triple first drains removals up to its old limit, then
 * insertions up to its new limit, then emits snakeLength matched pairs.
 */
internal fun emitDiffs(diagonals: IntRangeStack, callback: DiffCallback) {
    var index = 0
    var oldPos = 0
    var newPos = 0
    while (index < diagonals.size) {
        val end = diagonals.getAt(index)
        val snakeIndex = index + 2
        val snakeStart = diagonals.getAt(snakeIndex)
        val oldLimit = end - snakeStart
        val newLimit = diagonals.getAt(index + 1) - snakeStart
        val snakeLength = diagonals.getAt(snakeIndex)
        index += 3
        while (oldPos < oldLimit) {
            // deletion
            callback.onRemoved(newPos, oldPos)
            oldPos++
        }
        while (newPos < newLimit) {
            // insertion
            callback.onInserted(newPos)
            newPos++
        }
        for (i in 0 until snakeLength) {
            // snake
            callback.onCommon(oldPos++, newPos++)
        }
    }
}

fun overlapBackward(
    oldStart: Int,
    oldEnd: Int,
    newStart: Int,
    newEnd: Int,
    callback: DiffCallback,
    forward: OffsetArray,
    backward: OffsetArray,
    best: Int,
    out: IntArray
): Boolean {
    val delta = oldEnd - oldStart - (newEnd - newStart)
    val evenDelta = (delta and 1) == 0

    for (k in -best..best step 2) {
        val prevK: Int
        // Starts from the neighbouring diagonal whose backward path reached the smaller x, taking
        // x unchanged from k+1 or minus one from k−1; the edge diagonals -best and best have only
        // one neighbour to use.
        var startX = if (k == -best || (k != best && backward[k + 1] < backward[k - 1])) {
            prevK = backward[k + 1]
            prevK
        } else {
            prevK = backward[k - 1]
            prevK - 1
        }
        var startY = newEnd - (oldEnd - startX - k)
        val rdiag = (if (best != 0) 1 else 0) and (if (startX == prevK) 1 else 0)
        val endY = startY + rdiag

        while (startX > oldStart && startY > newStart
            && callback.areEqual(startX - 1, startY - 1)
        ) {
            startX--
            startY--
        }
        backward[k] = startX
        // The overlap test runs in the backward pass only when delta is even, and it succeeds when
        // the forward path on diagonal delta−k has already reached at least this x.
        if (evenDelta) {
            val prevDelta = delta - k
            if (prevDelta in -best..best && forward[prevDelta] >= startX) {
                storeSnake(startX, startY, prevK, endY, true, out)
                return true
            }
        }
    }
    return false
}
fun computeDiagonals(oldSize: Int, newSize: Int, callback: DiffCallback): IntRangeStack {
    val arraySizeCap = (oldSize + newSize + 1) / 2
    val res = IntRangeStack(arraySizeCap * 3)
    val stack = IntRangeStack(arraySizeCap * 4)
    stack.pushChange(0, oldSize, 0, newSize)

    val forward = OffsetArray(IntArray(arraySizeCap * 2 + 1))
    val backward = OffsetArray(IntArray(arraySizeCap * 2 + 1))
    val snake = Snake(IntArray(5))

    while (stack.isNotEmpty()) {
        val endY = stack.pop()
        val startY = stack.pop()
        val endX = stack.pop()
        val startX = stack.pop()
        if (findMiddleSnake(startX, endX, startY, endY, callback, forward, backward, snake.data)) {
            // Only snakes that cover at least one item on both sides are recorded.
            if (min(snake.data[2] - snake.data[0], snake.data[3] - snake.data[1]) > 0) {
                snake.addToStack(res)
            }
            // Both sides of the snake go back on the stack; a side with an empty old or new range
            // produces nothing, because findMiddleSnake returns false for it.
            stack.pushChange(startX, snake.data[0], startY, snake.data[1])
            stack.pushChange(snake.data[2], endX, snake.data[3], endY)
        }
    }
    res.sortAll()
    res.pushFirstRange(oldSize, newSize, 0)
    return res
}
fun diff(oldSize: Int, newSize: Int, callback: DiffCallback) {
    val diagonals = computeDiagonals(oldSize, newSize, callback)
    emitDiffs(diagonals, callback)
}
fun storeSnake(startX: Int, startY: Int, endX: Int, endY: Int, reverse: Boolean, out: IntArray) {
    // The out layout is startX, startY, endX, endY, then 1 for a snake found going backward; an
    // array shorter than 5 is left untouched.
    if (out.size < 5) return
    out[0] = startX
    out[1] = startY
    out[2] = endX
    out[3] = endY
    out[4] = if (reverse) 1 else 0
}

fun overlapForward(
    oldStart: Int,
    oldEnd: Int,
    newStart: Int,
    newEnd: Int,
    callback: DiffCallback,
    forward: OffsetArray,
    backward: OffsetArray,
    best: Int,
    out: IntArray
): Boolean {
    val delta = oldEnd - oldStart - (newEnd - newStart)
    val oddDelta = (abs(delta) and 1) == 1

    for (k in -best..best step 2) {
        val prevK: Int
        var startX: Int = if (k == -best || (k != best && forward[k + 1] > forward[k - 1])) {
            prevK = forward[k + 1]
            prevK
        } else {
            prevK = forward[k - 1]
            prevK + 1
        }
        var startY = newStart + (startX - oldStart) - k
        val ldiag = (if (best != 0) 1 else 0) and (if (startX == prevK) 1 else 0)
        val endY = startY - ldiag

        while (startX < oldEnd && startY < newEnd && callback.areEqual(startX, startY)) {
            startX++
            startY++
        }
        forward[k] = startX
        if (oddDelta) {
            val prevDelta = delta - k
            // With an odd delta, overlap is checked here against the backward path on diagonal
            // delta−k.
            if (prevDelta in (-best) + 1..best - 1 && backward[prevDelta] <= startX) {
                storeSnake(prevK, endY, startX, startY, false, out)
                return true
            }
        }
    }
    return false
}
fun findMiddleSnake(
    oldStart: Int,
    oldEnd: Int,
    newStart: Int,
    newEnd: Int,
    callback: DiffCallback,
    forward: OffsetArray,
    backward: OffsetArray,
    out: IntArray
): Boolean {
    val oldSize = oldEnd - oldStart
    val newSize = newEnd - newStart
    // Returns false when either range is empty, which ends the subdivision of that range.
    if (oldSize < 1 || newSize < 1) return false

    val arraySizeCap = (oldSize + newSize + 1) / 2
    // Seeds diagonal 1 so that the first forward pass starts at oldStart and the first backward
    // pass starts at oldEnd.
    forward[1] = oldStart
    backward[1] = oldEnd

    for (d in 0 until arraySizeCap) {
        if (overlapForward(
                oldStart, oldEnd, newStart, newEnd,
                callback, forward, backward, d, out
            )
        ) {
            return true
        }
        if (overlapBackward(
                oldStart, oldEnd, newStart, newEnd,
                callback, forward, backward, d, out
            )
        ) {
            return true
        }
    }
    return false
}
fun swapInts(array: IntArray, i: Int, j: Int) {
    // The also block runs before the assignment, so swapping slots 0 and 1 of [5, 7] gives [7, 5].
    array[i] = array[j].also { array[j] = array[i] }
}
