package unnamed

import androidx.compose.runtime.Composable

/**
 * 提供内容设置功能的接口
 */
interface ComposeHost {
    /**
     * 设置可组合的UI内容
     *
     * @param content 要显示的内容
     */
    fun setContent(content: @Composable () -> Unit)

    fun deactivate()
}
