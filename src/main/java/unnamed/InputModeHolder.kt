/*
 * Keeps an input mode in an observable state and exposes its integer as the count.
 */
package unnamed

/**
 * 保存当前输入模式，并通过 [CountProvider] 提供该输入模式的值。
 *
 * @property onRequestInputModeChange 请求更改输入模式时使用的回调，此处仅保存。
 */
class InputModeHolder(initialInputMode: Int, private val onRequestInputModeChange: (InputMode) -> Boolean) :
    CountProvider {

    /**
     * 持有当前输入模式的状态。
     */
    val inputModeState = compatible.mutableStateOf(InputMode(initialInputMode))

    /**
     * Reads through the state holder, so the value follows the most recent setInputMode call.
     */
    override fun getCount(): Int = inputModeState.value.value

    /**
     * 更新当前输入模式。
     */
    fun setInputMode(inputMode: Int) {
        inputModeState.value = InputMode(inputMode)
    }
}
