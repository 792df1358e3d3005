/*
 * Serializable value holding a relationId, which defaults to an empty string.
 */
package com.rentetia.moduleuser.model

import java.io.Serializable

data class TaskFollowBean(val relationId: String = "") : Serializable
