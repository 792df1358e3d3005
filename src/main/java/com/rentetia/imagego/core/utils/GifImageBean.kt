/*
 * Bundles a GIF's url, drawable and views under an integer key. Equality and hashCode use only
 * that key, so two beans with the same key match in sets and maps whatever their other fields
 * hold. gifDrawable stays writable after creation.
 */
package com.rentetia.imagego.core.utils

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import java.io.Serializable
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Gif图片保存数据包
 */
data class GifImageBean(
    val hashCode: Int,
    val url: String = "",
    var gifDrawable: GifDrawable? = null,
    val imageView: AppCompatImageView? = null,
    val gifTagView: View? = null,
):Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != GifImageBean::class.java) return false
        other as GifImageBean
        return hashCode == other.hashCode
    }

    override fun hashCode():Int {
        return hashCode
    }
}
