/*
 * Immutable Serializable value holding four required strings: cover URL, description, id and
 * title.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class PlayItem(
        val coverUrl: String,
        val desc: String,
        val id: String,
        val title: String
) : Serializable {

}
