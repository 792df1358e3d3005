/*
 * Reads a StringSetOwner as a Set of strings through StringSets.
 */
package unnamed

fun StringSetOwner.asStringSet(): Set<String>{
    return StringSets.fromOwner(this)
}
