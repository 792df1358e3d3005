/*
 * Holds one login option: its login type, plus Int values for name, icon and colors.
 */
package com.rentetia.libthirty.bean

import com.rentetia.libthirty.bean.ThirtyLoginType
import java.io.Serializable

data class EasyLoginBean(val type: ThirtyLoginType, val name: Int, val icon: Int, val foreground: Int,val background: Int,val strokeColor: Int): Serializable
