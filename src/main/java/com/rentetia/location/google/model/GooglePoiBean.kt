/*
 * Serializable page of place results, carrying a status string and a next_page_token string.
 */
package com.rentetia.location.google.model

import java.io.Serializable

data class GooglePoiBean(
    val next_page_token: String,
    val results: List<GooglePoiDetailBean>,
    val status: String
) : Serializable
