/*
 * Comment event pairing a CommentActionEnum with an optional untyped value.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

data class CommentActionEvent(var type: CommentActionEnum, var value: Any? = null) : Serializable
