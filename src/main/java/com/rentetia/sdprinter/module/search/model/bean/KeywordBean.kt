/*
 * Serializable pair of a keyword and its number, both held as strings.
 */
package com.rentetia.sdprinter.module.search.model.bean

import java.io.Serializable

data class KeywordBean(
    val number: String,
    val keyword: String
) : Serializable
