/*
 * Serializable country record holding name, ISO codes, numeric code and phone code fields.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class IPBean(
    val name: String,
    val iso2: String,
    val iso3: String,
    val numericCode: String,
    val phoneCode: String,
    val phoneCodeNumber: String,
) : Serializable
