package unnamed

/**
 * 可挂接监听器的对象
 */
interface Attachable {

    /**
     * 添加Listener
     */
    fun attach(target: SceneEventListener)

    /**
     * 移除Listener
     */
    fun tryDetach(target: SceneEventListener): Boolean
}
