/*
 * Image view that shows a level badge by loading a mipmap resource picked from the level number;
 * the static setLevel only delegates to showLevel.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * APP等级显示
 */
class UserLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 设置等级图片
         * @param view 对象
         * @param level 等级
         */
        @JvmStatic
        fun setLevel(view: UserLevelView, level: Int) {
            view.showLevel(level)
        }
    }

    fun showLevel(level: Int) {
        // 等级限制在 1..15 之间
        val curLevel = level.coerceIn(1, 15)
        // The level is clamped first, so 20 loads ic_level_15 and 0 loads ic_level_1, and the name
        // is resolved in the application's package.
        val id = resources.getIdentifier(
            "ic_level_$curLevel", "mipmap", context.applicationContext.packageName
        )
        setImageResource(id)
    }

}
