/*
 * Serializable guide link whose name is looked up in a map keyed by language type.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable
import java.util.HashMap
import unnamed.AppConfig2
import unnamed.LanguageHelper

data class WorkbenchGuideBean(
    val i18nName: HashMap<Int, String>,
    val linkType: Int,
    val linkUrl: String? = ""
) : Serializable {

    fun getName(): String {
        val defaultLang = if (AppConfig2.isOverseas) 1 else 0

        val name = i18nName[LanguageHelper.getTargetLanguageType()].orEmpty()

        // A missing or blank name for the current language falls back to key 1 when overseas, else
        // key 0; if that key is missing too, the result is empty.
        if (name.isBlank()) {
            //回退到默认语言
            return i18nName[defaultLang] ?: ""
        }
        return name
    }
}
