/*
 * Collects name/value pairs in insertion order and iterates them as a Sequence. Duplicate names
 * and null values are kept as given.
 */
package unnamed

class PairSequence: Sequence<NamedValue> {
    val entries = ArrayList<NamedValue>()
    fun add(name: String, value : Any?){
        entries.add(NamedValue(name,value))
    }

    override fun iterator(): Iterator<NamedValue> {
        return entries.iterator()
    }
}
