package unnamed

/**
 * 一些常用的[PointerIcon].
 */
object PointerIcons {
    /**
     * [PointerIcon]的实现类
     * [arrow] 箭头指针
     * [crosshair] 精准选择
     * [text] 用与文本选择
     * [hand] 手
     */
       private val arrow: PointerIcon = PointerIconImpl(1000)
    /**
     * Each getter returns the one instance created when this object is initialized, never a new
     * one.
     */
    private val crosshair: PointerIcon = PointerIconImpl(1007)
    private val text: PointerIcon = PointerIconImpl(1008)
    private val hand: PointerIcon = PointerIconImpl(1002)
    /**
     * 创建一个图标id的指针图标
     */
    fun createPointerIcon(pointerIconType: Int): PointerIcon {
        // Builds a new instance on every call; the cached icons are not reused here.
        return PointerIconImpl(pointerIconType)
    }

    /**
     * [PointerIcon] - 精准选择
     */
    fun getCrosshair(): PointerIcon {
        return crosshair
    }

    /**
     * [PointerIcon] - 箭头指针
     */
    fun getArrow(): PointerIcon {
        return arrow
    }

    /**
     * [PointerIcon] - 手
     */
    fun getHand(): PointerIcon {
        return hand
    }

    /**
     * [PointerIcon] - 文本选择
     */
    fun getText(): PointerIcon {
        return text
    }
}
