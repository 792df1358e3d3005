/*
 * A subclass of the SVGA player's image view that adds no behaviour. @JvmOverloads generates the
 * usual view constructors, which declare two checked exceptions for Java callers.
 */
package com.rentetia.modulecloudslice.widgets

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException

class SliceGuideAnimView @JvmOverloads @Throws(MalformedURLException::class, NoSuchAlgorithmException::class) constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr)
