/*
 * Simple G-code bean that adds an optional string key-value parameter map.
 */
package com.rentetia.cloudslice.model.bean

class GcodeX1Bean(
    var kvParams: HashMap<String, String>? = null
) : BaseSimpleGCodeBean()
