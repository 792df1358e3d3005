/*
 * Folds a descriptor's serial name, its type parameters, and its elements' names and kinds into
 * one Int hash, multiplying by 31 at each step.
 */
package unnamed

internal object TypeHasher {

    @JvmStatic
    fun computeHash(serializer: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
        var hash = serializer.serialName.hashCode()
        hash = 31 * hash + typeParams.contentHashCode()

        // Elements' and kinds' hashes are calculated independently and then combined.
        val elements = serializer.allElements()
        var namesHash = 1
        var kindsHash = 1

        // A null name or kind adds 0, but the multiply by 31 still runs, so each element still
        // shifts the hash.
        for (descr in elements) {
            namesHash = namesHash * 31 + (descr.serialName?.hashCode() ?: 0)
        }
        for (descr in elements) {
            kindsHash = kindsHash * 31 + (descr.kind?.hashCode() ?: 0)
        }

        hash = hash * 31 + namesHash
        hash = hash * 31 + kindsHash
        return hash
    }
}
