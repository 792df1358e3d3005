/*
 * Encodes print-match results: 0 for a match, -1 for no match, 1 for unknown.
 */
package com.rentetia.baselibrary.common

enum class DevicePrintMatchType(val v: Int) {
    MATCH(0),
    UNKNOWN(1),
    NOT_MATCH(-1),
}
