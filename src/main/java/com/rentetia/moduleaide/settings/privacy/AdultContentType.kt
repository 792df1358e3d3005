package com.rentetia.moduleaide.settings.privacy

// 显示类型
// 隐藏：hide
// 模糊：blur
// 忽略：ignore
enum class AdultContentType(val v: String) {

    /**
     * v is the string form matched in the adapter and passed to change callbacks.
     */
    HIDE("hide"),
    BLUR("blur"),
    IGNORE("ignore")
}
