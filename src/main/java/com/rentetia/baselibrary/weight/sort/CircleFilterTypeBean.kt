/*
 * A Serializable data-binding bean for one sort or filter option: a Sort key, a display name that
 * is either literal text or a string resource id, an optional format argument and an optional
 * payload. The select flag notifies bindings through BR.select. Because select is declared in the
 * class body, it is left out of the data class equals, hashCode and copy.
 */
package com.rentetia.baselibrary.weight.sort

import android.content.Context
import androidx.databinding.BaseObservable
import java.io.Serializable
import unnamed.BR

data class CircleFilterTypeBean(
    var Sort: Int,
    var Name: Any?,
    var sum: Any? = null,
    var objects: Serializable? = null,
) : BaseObservable(),
    Serializable {
    var select: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.select)
        }

    /**
     * 返回字符串 nameStr
     */
    fun getNameStr(context: Context): String {
        // A String name is returned as is. An Int name is used as a resource id, formatted with
        // sum when sum is non-null. Any other type, including null, yields an empty string.
        return if (Name is String) {
            Name as String
        } else if (Name is Int) {
            if (sum != null) {
                context.getString(Name as Int, sum)
            } else {
                context.getString(Name as Int)
            }
        } else {
            ""
        }
    }
}
