/*
 * Pairs a language's display name with an optional locale, as a Serializable value.
 */
package com.rentetia.sdprinter.module.setting.bean

import java.io.Serializable
import java.util.Locale

data class LanguageBean(var name: String, var locale: Locale?):Serializable
