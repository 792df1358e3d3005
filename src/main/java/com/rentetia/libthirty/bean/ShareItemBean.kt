/*
 * Serializable value that pairs a ThirtyShareType with a string resource for its label and a
 * drawable resource for its icon.
 */
package com.rentetia.libthirty.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.rentetia.baselibrary.events.ThirtyShareType

import java.io.Serializable

data class ShareItemBean(
    val type: ThirtyShareType,
    @StringRes
    val nameId: Int,
    @DrawableRes
    val iconId: Int,
) : Serializable
