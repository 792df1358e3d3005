/*
 * Defines the search result page tabs, each pairing an integer from 0 to 7, matching declaration
 * order, with a lowercase string label.
 */
package com.rentetia.sdprinter.module.search.model.bean

/**
 * 搜索结果页TAB定义
 *
 * @property v tab值
 * @property label tab的label
 */
enum class SearchResultTab(val v: Int, val label: String) {
    TAB_INDEX_ALL(0, "all"),
    TAB_INDEX_MODEL(1, "model"),
    TAB_TOPIC(2, "topic"),
    TAB_ACTIVE(3, "active"),
    TAB_INDEX_POST(4, "post"),
    TAB_INDEX_GROUP(5, "group"),
    TAB_INDEX_USER(6, "user"),
    TAB_INDEX_IMG(7, "img")
}
