/*
 * Holds a JWT token and an id, both mutable.
 */
package com.rentetia.moduleaide.model.bean

import java.io.Serializable

data class LogCommitBean(
    var jwtToken: String,
    var id: String): Serializable
