/*
 * Gives each header kind, short text and long text, a fixed integer index.
 */
package com.rentetia.m.group.helper

enum class HeaderIndex(val index:Int) {
    HEADER_TEXT(1),
    HEADER_LONG_TEXT(2),
}
