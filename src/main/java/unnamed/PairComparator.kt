/*
 * Orders pairs by rectangle top, then by left, and ignores the view lists, so equal tops with
 * lefts 3 and 7 put 3 first.
 */
package unnamed

object PairComparator : Comparator<Pair<Rect2, List<ItemView>>> {
    override fun compare(a: Pair<Rect2, List<ItemView>>, b: Pair<Rect2, List<ItemView>>): Int {
        var result = a.first.top.compareTo(b.first.top)
        if (result != 0) {
            return result
        } else {
            result = a.first.left.compareTo(b.first.left)
            return result
        }
    }
}
