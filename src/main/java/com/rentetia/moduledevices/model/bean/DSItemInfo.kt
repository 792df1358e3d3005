/*
 * Describes one row of a list: its business type, a title, content that may be a string resource
 * id or literal text, and whether the row opens a further level. The two getters turn title and
 * content into display text using a Context, and fall back to an empty string.
 */
package com.rentetia.moduledevices.model.bean

import android.content.Context
import java.io.Serializable

/**
 * ds list 数据结构
 *
 */
data class DSItemInfo(
    var type: BoxDataType,                         //业务类型
    var title: Any,                                 //title
    var content: Any? = null,                       //主要展示文案
    var openNext: Boolean = true                    //是否存在二层级
) : Serializable {

    //获取content文案
    fun getContentStr(context: Context): String {
        return when (content) {
            is Int -> {
                // An Int is treated as a string resource id. Any failure to resolve it, such as an
                // unknown id, yields an empty string instead of throwing.
                try {
                    context.getString(content as Int)
                } catch (e:Throwable) {
                    ""
                }
            }
            is String -> {
                content as String
            }
            else -> {
                ""
            }
        }
    }

    //获取title
    fun getTitleStr(context: Context): String {
        // The title also accepts a function taking a Context, whose result is used, with null
        // turned into an empty string. Any other type gives an empty string.
        return when (title) {
            is Int -> {
                try {
                    context.getString(title as Int)
                } catch (e:Throwable) {
                    ""
                }
            }
            is String -> {
                title as String
            }
            is Function1<*, *> -> {
                (title as (Context) -> String?)(context) ?: ""
            }
            else -> {
                ""
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DSItemInfo) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (openNext != other.openNext) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + openNext.hashCode()
        return result
    }

    override fun toString(): String {
        return "DSItemInfo(type=$type, title=$title, content=$content, openNext=$openNext)"
    }
}
