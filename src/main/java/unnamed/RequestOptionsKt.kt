/*
 * Exposes typed extension properties that read image-request settings from ImageRequest and
 * Options, each through a private key built with its default value.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorSpace
import androidx.lifecycle.Lifecycle

val ImageRequest.transitionFactory: Releasable.Factory get() = this.requestExtra(transitionFactoryKey)

val ImageRequest.bitmapConfig: Bitmap.Config get() = this.requestExtra(bitmapConfigKey)

/**
 * Reads the same key object as ImageRequest.bitmapConfig; allowRgb565 likewise shares one key
 * between both receivers.
 */
val Options.bitmapConfig: Bitmap.Config get() = this.optionsExtra(bitmapConfigKey)

/**
 * The colorSpace and lifecycle keys are nullable, and lifecycle defaults to null.
 */
val Options.colorSpace: ColorSpace? get() = this.optionsExtra(colorSpaceKey)

val Options.premultipliedAlpha: Boolean get() = this.optionsExtra(premultipliedAlphaKey)

val ImageRequest.lifecycle: Lifecycle? get() = this.requestExtra(lifecycleKey)

val ImageRequest.allowHardware: Boolean get() = this.requestExtra(allowHardwareKey)

val ImageRequest.allowRgb565: Boolean get() = this.requestExtra(allowRgb565Key)

val Options.allowRgb565: Boolean get() = this.optionsExtra(allowRgb565Key)



// Extra keys with their default values
private val transitionFactoryKey: RequestExtras.HttpAttributeKey<Releasable.Factory> =
    RequestExtras.HttpAttributeKey(Releasable.Factory.FACTORY)

private val bitmapConfigKey: RequestExtras.HttpAttributeKey<Bitmap.Config> =
    RequestExtras.HttpAttributeKey(coil3.util.d.a())

private val colorSpaceKey: RequestExtras.HttpAttributeKey<ColorSpace?> =
    RequestExtras.HttpAttributeKey(coil3.util.d.c())

/**
 * The Boolean keys default to true for premultipliedAlpha and allowHardware and to false for
 * allowRgb565.
 */
private val premultipliedAlphaKey: RequestExtras.HttpAttributeKey<Boolean> = RequestExtras.HttpAttributeKey(true)

private val lifecycleKey: RequestExtras.HttpAttributeKey<Lifecycle?> = RequestExtras.HttpAttributeKey<Lifecycle?>(null)

private val allowHardwareKey: RequestExtras.HttpAttributeKey<Boolean> = RequestExtras.HttpAttributeKey(true)

private val allowRgb565Key: RequestExtras.HttpAttributeKey<Boolean> = RequestExtras.HttpAttributeKey(false)

/**
 * These companion properties hand out the private key instances, so callers elsewhere can address
 * the same extras the getters read.
 */
val RequestExtras.HttpAttributeKey.Companion.bitmapConfig: RequestExtras.HttpAttributeKey<Bitmap.Config> get() = bitmapConfigKey

val RequestExtras.HttpAttributeKey.Companion.allowRgb565: RequestExtras.HttpAttributeKey<Boolean> get() = allowRgb565Key
