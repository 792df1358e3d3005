/*
 * The companion holds five StyleImpl instances; default, large and small are public, compact and
 * fallback private.
 */
package unnamed

interface StyleProvider {

    companion object {

        val defaultStyle: StyleProvider = StyleImpl()

        private val compactStyle: StyleProvider = StyleImpl()
        val largeStyle: StyleProvider = StyleImpl()
        val smallStyle: StyleProvider = StyleImpl()
        private val fallbackStyle: StyleProvider = StyleImpl()
    }
}
