/*
 * Routes every image request to the LoaderStrategy that ImageGoConfig returns, fetched anew on
 * each call. The show and display helpers first turn their arguments into an ImageOptions through
 * a Builder from getBuilder. That Builder starts from a copy of the configured Builder when one is
 * set, otherwise from the strategy's own. The helpers then pass source, view, listener and options
 * to the strategy's display. The file, bitmap and callback loads pass straight through without any
 * options.
 */
package com.rentetia.imagego.core.strategy

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.rentetia.imagego.core.utils.RoundType
import java.io.File
import unnamed.ImageCallback
import unnamed.ImageCallback2
import unnamed.ImageGoConfig

/**
 * 图片加载过程的控制，使用某种加载图片方式
 */
object ImageLoader {

    fun getCacheFile(context: Context, source: Any?): File {
        return getStrategy().loadFile(context, source)
    }

    /**
     * A Builder set in ImageGoConfig is copied for each call, so values set by one call do not
     * stay for the next.
     */
    fun getBuilder(): ImageOptions.Builder {
        return if (ImageGoConfig.imageOptions != null) {
            // The !! relies on imageOptions still being non-null when it is read again, right
            // after the check above.
            ImageGoConfig.imageOptions!!.copy()
        } else {
            getStrategy().getBuilder()
        }
    }

    fun getStrategy(): LoaderStrategy {
        return ImageGoConfig.getStrategy()
    }

    /**
     * Returns whatever the strategy returns, null included; the context and source are passed on
     * unchecked.
     */
    fun loadBitmap(context: Context?, source: Any?): Bitmap? {
        return getStrategy().loadBitmap(context, source)
    }

    fun load(context: Context?, source: Any?, listener: ImageCallback2) {
        getStrategy().load(context, source, listener)
    }

    /**
     * 展示图片 -- 模糊
     */
    fun showBlur(
        source: Any?, view: View?, blurRadius: Int = 25, blurSampling: Int = 1,
        @DrawableRes placeHolder: Int = 0, @DrawableRes errorHolder: Int = 0,
        listener: ImageCallback? = null
    ) {
        // Animation is always turned off for blur. A blurSampling or blurRadius of 0 leaves the
        // Builder's earlier value in place, because those Builder setters skip zero.
        display(
            source, view, options =
                getBuilder().setBlur(true)
                    .setDontAnimate(true)
                    .setPlaceHolderResId(placeHolder)
                    .setErrorResId(errorHolder)
                    .setBlurSampling(blurSampling)
                    .setBlurRadius(blurRadius)
                    .build(), listener = listener
        )
    }

    /**
     * 支持圆形边框
     *
     * @param borderWidth 圆形边框宽度
     * @param borderColor 圆形边框颜色
     */
    fun showBorder(
        source: Any?, view: View?, @IntRange(0) borderWidth: Int = 0,
        @ColorInt borderColor: Int = 0, @DrawableRes placeHolder: Int = 0,
        @DrawableRes errorHolder: Int = 0, listener: ImageCallback? = null, isLoadGif: Boolean = false
    ) {
        // Circle crop with a border, with cross-fade off; GIFs animate only when isLoadGif is
        // true. An errorHolder of 0 falls back to placeHolder, and a borderWidth or borderColor of
        // 0 keeps the Builder's earlier value.
        display(
            source, view, options =
                getBuilder().setCrossFade(false)
                    .setCircle(true)
                    .setDontAnimate(!isLoadGif)
                    .setPlaceHolderResId(placeHolder)
                    .setErrorResId(if (errorHolder == 0) placeHolder else errorHolder)
                    .setColor(borderColor)
                    .setWidth(borderWidth)
                    .build(), listener = listener
        )
    }

    /**
     * 基础图片加载
     */
    fun display(
        source: Any?, view: View?, @DrawableRes placeHolder: Int = 0, @DrawableRes errorHolder: Int = 0,
        options: ImageOptions? = null, listener: ImageCallback? = null, dontAnimate: Boolean = false
    ) {
        // Options that are passed in are used as they are, so placeHolder, errorHolder and
        // dontAnimate are ignored whenever options is not null. Otherwise cross-fade is off and a
        // zero errorHolder falls back to placeHolder: placeHolder 5 with errorHolder 0 gives an
        // error id of 5.
        val op = if (null == options) {
            getBuilder().setCrossFade(false)
                .setDontAnimate(dontAnimate)
                .setPlaceHolderResId(placeHolder)
                .setErrorResId(if (errorHolder != 0) errorHolder else placeHolder)
                .build()
        } else {
            options
        }
        getStrategy().display(source, view, listener, op)
    }

    /** Same as display. */
    fun loadImage(
        source: Any?, view: View?, @DrawableRes placeHolder: Int = 0, @DrawableRes errorHolder: Int = 0,
        options: ImageOptions? = null, listener: ImageCallback? = null, dontAnimate: Boolean = false
    ) = display(source, view, placeHolder, errorHolder, options, listener, dontAnimate)

    /**
     * 圆角
     */
    fun showRound(
        source: Any?, view: View?, roundRadius: Int = 12, roundType: RoundType = RoundType.ALL,
        @DrawableRes placeHolder: Int = 0, @DrawableRes errorHolder: Int = 0, listener: ImageCallback? = null,
        isPlayGif: Boolean = true
    ) {
        // With isPlayGif true, the default, dontAnimate becomes false so GIFs play. A roundRadius
        // of 0 keeps the Builder's earlier radius, which is 0 on a fresh Builder.
        display(
            source, view, options =
                getBuilder().setCrossFade(false)
                    .setPlaceHolderResId(placeHolder)
                    .setErrorResId(if (errorHolder == 0) placeHolder else errorHolder)
                    .setDontAnimate(!isPlayGif)
                    .setRoundCorners(true)
                    .setRoundRadius(roundRadius)
                    .setRoundType(roundType)
                    .build(), listener = listener
        )
    }

}
