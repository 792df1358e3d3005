package com.rentetia.entity

import java.io.Serializable

/** A response payload that carries only the id of what the request created. */
class NormalIDEntity : Serializable {
    var id: String = ""
}
