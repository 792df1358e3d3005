/*
 * Decodes a JSON object as a sequence of key and value elements, two per key. a0 names both
 * elements of entry i by keys[i / 2].
 */
package unnamed

internal class JsonMapDecoder(
    json: tb9,
    private val jsonObject: wc9
) : fd9(json, jsonObject) {

    private val keys = jsonObject.keys.toList()
    // Each map entry is decoded as a key element followed by a value element.
    private val elementCount = keys.count() * 2
    private var position = -1

    override fun getCurrent(): wc9 = jsonObject

    override fun a0(descriptor: xah, index: Int): String {
        val element = index / 2
        return keys[element]
    }

    /**
     * With 3 keys, successive calls return 0 to 5, then -1.
     */
    override fun q(descriptor: xah): Int {
        while (position < elementCount - 1) {
            position++
            return position
        }

        return -1
    }

    override fun e0(tag: String): fc9 =
        if (position % 2 == 0) gc9.a(tag) else jsonObject.getValue(tag)

    override fun a(descriptor: xah) {
    }
}
