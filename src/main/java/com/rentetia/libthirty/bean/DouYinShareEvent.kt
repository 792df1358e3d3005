package com.rentetia.libthirty.bean

import java.io.Serializable

/** The result of a Douyin share: [msg] is the share's transaction id (or the SDK's message). */
class DouYinShareEvent(
    val code: State,
    val msg: String,
) : Serializable
