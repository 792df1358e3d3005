/*
 * Serializable event payload holding a single non-null dn string.
 */
package com.rentetia.moduledevices.events

import java.io.Serializable

data class BoxListDeleteEvent(val dn: String) : Serializable
