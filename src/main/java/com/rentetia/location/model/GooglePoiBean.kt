/*
 * Serializable search response holding a status, the result list and a next-page token string.
 */
package com.rentetia.location.model

import java.io.Serializable

data class GooglePoiBean(
    val next_page_token: String,
    val results: List<GooglePoiDetailBean>,
    val status: String
): Serializable
