/*
 * Holds a single Float behind nx's index-based members: index 0 reads and writes value, any other
 * index reads 0f and ignores writes, b() returns 1, d() zeroes value, and c() returns a fresh
 * AnimationVector1D(0f) rather than a copy.
 */
package unnamed

/**
 * [AnimationVector1D] 表示单个浮点值。
 */
class AnimationVector1D(initVal: Float) : nx() {

    /**
     * [value] 是[AnimationVector1D] 对象所引用的数据值。
     */
    var value: Float = initVal

    override fun b(): Int = 1

    override fun a(index: Int): Float {
        return if (index == 0) value else 0f
    }

    override fun e(index: Int, value: Float) {
        if (index == 0) {
            this.value = value
        }
    }

    override fun d() {
        value = 0f
    }

    override fun c(): AnimationVector1D {
        return AnimationVector1D(0f)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AnimationVector1D) return false
        return other.value == value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "AnimationVector1D: value = $value"
    }
}
