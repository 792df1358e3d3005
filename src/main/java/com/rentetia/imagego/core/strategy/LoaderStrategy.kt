/*
 * The contract ImageLoader forwards every call to: file and bitmap lookup, callback loading, a
 * default options Builder, and display of a source into a view using built ImageOptions.
 */
package com.rentetia.imagego.core.strategy

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import unnamed.ImageCallback
import unnamed.ImageCallback2
import java.io.File

interface LoaderStrategy {

    fun loadFile(context: Context, source: Any?): File

    fun loadBitmap(context: Context?, source: Any?): Bitmap?

    fun load(context: Context?, source: Any?, listener: ImageCallback2)

    fun getBuilder(): ImageOptions.Builder

    fun display(
        source: Any?, view: View?, listener: ImageCallback?,
        options: ImageOptions
    )

}
