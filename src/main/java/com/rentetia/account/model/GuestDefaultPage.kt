/*
 * Two guest landing pages, each carrying its string value in v.
 */
package com.rentetia.account.model

enum class GuestDefaultPage(
    val v: String
) {
    PROFILE("profile"),
    MODEL("model");
}
