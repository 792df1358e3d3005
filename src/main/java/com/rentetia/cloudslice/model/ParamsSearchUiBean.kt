/*
 * Serializable data holder pairing two ints with an optional reset id and key.
 */
package com.rentetia.cloudslice.model

import java.io.Serializable

data class ParamsSearchUiBean(val id: Int, val str: Int, val resetId: Int?= null, val key: ParamsFDMKey? = null): Serializable
