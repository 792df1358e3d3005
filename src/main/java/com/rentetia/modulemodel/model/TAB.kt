/*
 * Tabs, each with a numeric code v and a string tag; the codes run from 1 to 8 in declaration
 * order.
 */
package com.rentetia.modulemodel.model

enum class TAB(val v: Int, val tag: String) {
    UPLOAD(1, "upload"),
    COLLECTION(2, "collection"),
    DOWNLOAD(3, "download"),
    PURCHASE(4, "purchase"),
    SEARCH(5, "search"),
    HOT(6, "hot"),
    DESIGNS(7, "designs"),
    LIKE(8, "like")
}
