/*
 * The three states of the translate view, compared by identity.
 */
package com.rentetia.ui

sealed class TranslationState {
    /** 初始状态，未翻译 */
    data object Untranslated : TranslationState()

    /** 加载中状态，显示旋转动画 */
    data object Loading : TranslationState()

    /** 翻译成功，显示翻译后的文本 */
    data object Translated : TranslationState()
}
