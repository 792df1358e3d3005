/*
 * Serializable pairing of a fixed action name with a mutable string value.
 */
package com.rentetia.baselibrary.router

import java.io.Serializable

class FlutterActionEvent (
    val action:String,
    var value:String
):Serializable
