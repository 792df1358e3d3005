/*
 * Keeps a visibility flag updated by d, and relays b's integer through pgf.a into oek's shared
 * value.
 */
package unnamed

class ContainerSizeState: nek {
    val visible: drd<Boolean> = cxh.g(false)

    override fun d(visible: Boolean) {
        this.visible.value = visible
    }

    var containerSize: drd<qz8>? = null
    private var onInitializeContainerSize:(()->qz8)? = null

    override fun b(value: Int) {
        oek.a.a().value = pgf.a(value)
    }

    fun setInitializeCallback(onInitializeContainerSize:()->qz8){
        // Stored only while containerSize is null; otherwise the callback is ignored.
        if (containerSize == null) {
            this.onInitializeContainerSize = onInitializeContainerSize
        }
    }
}
