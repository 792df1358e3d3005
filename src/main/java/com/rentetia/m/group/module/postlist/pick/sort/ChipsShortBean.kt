/*
 * A serializable data holder that pairs an id string with a display name.
 */
package com.rentetia.m.group.module.postlist.pick.sort

import java.io.Serializable

data class ChipsShortBean(var id: String, var Name: String) : Serializable
