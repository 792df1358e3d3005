/*
 * Base for main-thread dispatchers that names itself by identity: describe() returns the public
 * name only when this instance is Dispatchers.Main or its immediate variant, and toString()
 * otherwise falls back to simple class name plus hex address.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

internal abstract class MainDispatcher : as3() {

    abstract fun getImmediate(): MainDispatcher

    override fun toString(): String = describe() ?: "${getClassSimpleName(this)}@${getHexAddress(this)}"

    fun describe(): String? {
        val main = Dispatchers.Main
        if (this === main) {
            return "Dispatchers.Main"
        }
        // 主调度器不支持 immediate 时按无处理
        val immediate = try {
            main.getImmediate()
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }

    /**
     * Checks the count first, then returns this dispatcher wrapped under the given name.
     */
    override fun limitedParallelism(parallelism: Int, name: String?): as3 {
        parallelism.checkParallelism()
        return namedDispatcher(this, name)
    }
}
