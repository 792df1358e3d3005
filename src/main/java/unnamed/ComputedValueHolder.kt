/*
 * Wraps a lambda with a ValueScope receiver and runs it with the given map as that receiver. Two
 * holders are equal only when their compute lambdas are equal, and the hash code comes from the
 * lambda.
 */
package unnamed

internal class ComputedValueHolder<T>(
    val compute: (ValueScope.() -> T)
) : ValueHolder<T> {
    override fun evaluate(map: PersistentMap): T = map.compute()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComputedValueHolder<*>) return false
        if (compute != other.compute) return false
        return true
    }

    override fun hashCode(): Int {
        return compute.hashCode()
    }

    override fun toString(): String {
        return "ComputedValueHolder(compute=$compute)"
    }
}
