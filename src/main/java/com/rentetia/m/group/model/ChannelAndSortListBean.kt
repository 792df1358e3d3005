package com.rentetia.m.group.model

import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import java.io.Serializable

/**
 * Carries sort options and a channel list alongside errorCode and msg; both lists are mutable
 * ArrayLists that default to null.
 */
data class ChannelAndSortListBean(
    var sortMap: ArrayList<CircleFilterTypeBean>? = null,
    var list: ArrayList<ChannelBean>? = null,
    var errorCode: Int = 0,
    var msg: String = ""
) : Serializable
