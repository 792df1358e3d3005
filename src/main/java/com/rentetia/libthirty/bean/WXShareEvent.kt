package com.rentetia.libthirty.bean

import java.io.Serializable

/** The result of a WeChat share: [msg] is the share's transaction id (or the SDK's message). */
class WXShareEvent(
    val code: State,
    val msg: String,
) : Serializable
