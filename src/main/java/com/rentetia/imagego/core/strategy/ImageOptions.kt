/*
 * Holds the settings for one image load: placeholder and error images, cross-fade, animation, disk
 * cache, priority, fixed size, and circle, border, blur and rounded-corner effects. Builder is the
 * usual way to fill it, and most Builder setters skip a zero or null argument so an earlier value
 * stays. Setting a placeholder id clears the placeholder drawable and the reverse, and setting an
 * error id clears the error drawable. build hands out the Builder's own instance rather than a
 * copy, while Builder.copy clones that instance so the new Builder starts independently. The
 * nested enums give each value an Int code.
 */
package com.rentetia.imagego.core.strategy

import android.graphics.drawable.Drawable
import com.rentetia.imagego.core.utils.RoundType

/**
 * Mutable option set for one load. Instances come only from Builder or clone, and the fields change
 * through the setters below.
 */
class ImageOptions : Cloneable {

    // 占位图
    private var placeHolderResId = 0
    /**
     * Builder keeps at most one of this and placeHolderResId set, because each of its two
     * placeholder setters clears the other field.
     */
    private var placeHolderDrawable: Drawable? = null

    // 错误图
    private var errorResId = 0
    /**
     * Builder's setErrorResId resets this to null whenever it sets a non-zero error id.
     */
    private var errorDrawable: Drawable? = null

    // 渐变淡入效果!
    private var crossFade = true

    // 预加载
    private var preload = false

    // 不播放动画!
    private var dontAnimate = true

    // 图片缓存策略!
    private var diskCacheStrategy = DiskCache.AUTOMATIC

    // 设置图片的加载优先级，不能保证先加载的一定最先显示出来
    private var priority = LoadPriority.NORMAL

    //url!
    private var url: String? = null
    // 请求tag
    private var tag: String? = null

    //固定大小
    private var size: Size2? = null

    // 圆形
    private var circle = false

    //圆形边框宽度
    private var width = 0

    //圆形边框颜色
    private var color = 0

    //模糊
    private var blur = false

    //模糊半径
    private var blurRadius = 25

    /**
     * Builder.setBlurSampling leaves this at 25 when given 0; ImageLoader.showBlur passes 1 unless
     * told otherwise.
     */
    private var blurSampling = 25

    // 是否开启圆角效果!
    private var roundCorners = false

    // 圆角半径!
    private var roundRadius = 0

    // 圆角类型!
    private var roundType = RoundType.ALL

    /**
     * Private, so a new ImageOptions is made only by Builder or clone.
     */
    private constructor()

    /**
     * Object.clone copies every field into a new instance, so Drawable and Size2 references are
     * shared with the original; Size2 cannot change, so sharing it has no effect.
     */
    public override fun clone(): ImageOptions {
        return super.clone() as ImageOptions
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setCrossFade(crossFade: Boolean) {
        this.crossFade = crossFade
    }

    fun setDiskCacheStrategy(diskCacheStrategy: DiskCache) {
        this.diskCacheStrategy = diskCacheStrategy
    }

    fun setDontAnimate(dontAnimate: Boolean) {
        this.dontAnimate = dontAnimate
    }

    fun setErrorDrawable(errorDrawable: Drawable?) {
        this.errorDrawable = errorDrawable
    }

    fun setErrorResId(errorResId: Int) {
        this.errorResId = errorResId
    }

    fun setPlaceHolderDrawable(placeHolderDrawable: Drawable?) {
        this.placeHolderDrawable = placeHolderDrawable
    }

    fun setPlaceHolderResId(placeHolderResId: Int) {
        this.placeHolderResId = placeHolderResId
    }

    fun setPriority(priority: LoadPriority) {
        this.priority = priority
    }

    fun setRoundRadius(roundRadius: Int) {
        this.roundRadius = roundRadius
    }

    fun setRoundType(roundType: RoundType) {
        this.roundType = roundType
    }

    fun setRoundCorners(roundCorners: Boolean) {
        this.roundCorners = roundCorners
    }

    fun setSize(size: Size2?) {
        this.size = size
    }

    fun getBlurRadius(): Int {
        return blurRadius
    }

    fun getBlurSampling(): Int {
        return blurSampling
    }

    fun getColor(): Int {
        return color
    }

    fun getWidth(): Int {
        return width
    }

    fun getDiskCacheStrategy(): DiskCache {
        return diskCacheStrategy
    }

    fun getErrorDrawable(): Drawable? {
        return errorDrawable
    }

    fun getErrorResId(): Int {
        return errorResId
    }

    fun getPlaceHolderDrawable(): Drawable? {
        return placeHolderDrawable
    }

    fun getPlaceHolderResId(): Int {
        return placeHolderResId
    }

    fun getPriority(): LoadPriority {
        return priority
    }

    fun getRoundRadius(): Int {
        return roundRadius
    }

    fun getRoundType(): RoundType {
        return roundType
    }

    fun getSize(): Size2? {
        return size
    }

    val isPreload: Boolean
        get() = preload

    fun getTag(): String? {
        return tag
    }

    fun getUrl(): String? {
        return url
    }


    val isBlur: Boolean
        get() = blur

    val isCircle: Boolean
        get() = circle

    val isCrossFade: Boolean
        get() = crossFade

    val isDontAnimate: Boolean
        get() = dontAnimate

    val isRoundCorners: Boolean
        get() = roundCorners

    fun setBlur(blur: Boolean) {
        this.blur = blur
    }

    fun setBlurRadius(blurRadius: Int) {
        this.blurRadius = blurRadius
    }

    fun setBlurSampling(blurSampling: Int) {
        this.blurSampling = blurSampling
    }

    fun setCircle(circle: Boolean) {
        this.circle = circle
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Codes run 1 to 4 from LOW to IMMEDIATE; new options start at NORMAL (2).
     */
    enum class LoadPriority(val priority: Int) {
        LOW(1),
        NORMAL(2),
        HIGH(3),
        IMMEDIATE(4),
    }

    /**
     * Codes run 1 to 5 from NONE to ALL; new options start at AUTOMATIC (2).
     */
    enum class DiskCache(val strategy: Int) {
        NONE(1),

        AUTOMATIC(2),

        RESOURCE(3),

        DATA(4),

        ALL(5),
    }

    /**
     * Each Builder owns one ImageOptions from creation, and every setter changes it in place and
     * returns this so calls can be chained.
     */
    class Builder {
        private var options: ImageOptions = ImageOptions()

        /**
         * A new Builder that starts from a copy of this one's values, so setting it leaves this
         * one as it is.
         */
        fun copy(): Builder {
            // The fresh options made by the new Builder are replaced by a clone of this Builder's
            // options, so later setters on either Builder do not reach the other's fields.
            return Builder().also { it.options = options.clone() }
        }

        /**
         * Returns the live instance: setters called after build also change options already handed
         * out, and two build calls return the same object.
         */
        fun build(): ImageOptions {
            return options
        }

        /**
         * 高斯模糊
         */
        fun setBlur(isBlur: Boolean): Builder {
            options.setBlur(isBlur)
            return this
        }

        fun setBlurRadius(blurRadius: Int): Builder {
            // Zero means keep: setBlurRadius(0) on a fresh Builder leaves the radius at 25.
            if (blurRadius != 0) {
                options.setBlurRadius(blurRadius)
            }
            return this
        }

        fun setBlurSampling(blurSampling: Int): Builder {
            // Same zero rule as the radius, so the sampling stays at its earlier value, 25 on a
            // fresh Builder.
            if (blurSampling != 0) {
                options.setBlurSampling(blurSampling)
            }
            return this
        }

        fun setCircle(isCircle: Boolean): Builder {
            options.setCircle(isCircle)
            return this
        }

        fun setColor(color: Int): Builder {
            // A color of 0 is skipped, so the earlier color stays, which is 0 on a fresh Builder.
            if (color != 0) {
                options.setColor(color)
            }
            return this
        }

        //圆形边框宽度
        fun setWidth(width: Int): Builder {
            // A width of 0 is skipped the same way, keeping the earlier border width.
            if (width != 0) {
                options.setWidth(width)
            }
            return this
        }

        // 渐变淡入效果!
        fun setCrossFade(isCrossFade: Boolean): Builder {
            options.setCrossFade(isCrossFade)
            return this
        }

        /**
         * 图片缓存策略!
         */

        fun setDiskCacheStrategy(diskCacheStrategy: DiskCache): Builder {
            options.setDiskCacheStrategy(diskCacheStrategy)
            return this
        }

        // 是否不播放动画!
        fun setDontAnimate(isDontAnimate: Boolean): Builder {
            options.setDontAnimate(isDontAnimate)
            return this
        }

        fun setErrorResId(errorResId: Int): Builder {
            // A zero id is ignored and does not clear an earlier error id. A non-zero id also
            // drops any error drawable.
            if (errorResId != 0) {
                options.setErrorResId(errorResId)
                options.setErrorDrawable(null)
            }
            return this
        }

        // 固定图片显示大小!
        fun setSize(width: Int, height: Int): Builder {
            // Always makes a new Size2 without checking the values; size stays null until this is
            // called.
            options.setSize(Size2(width, height))
            return this
        }

        fun setPlaceHolderDrawable(placeHolderDrawable: Drawable?): Builder {
            // Null is ignored; a non-null drawable replaces any placeholder id by resetting it to
            // 0.
            if (placeHolderDrawable != null) {
                options.setPlaceHolderDrawable(placeHolderDrawable)
                options.setPlaceHolderResId(0)
            }
            return this
        }

        fun setPlaceHolderResId(placeHolderResId: Int): Builder {
            // Counterpart of setPlaceHolderDrawable: a non-zero id wins and clears the drawable,
            // while a zero id changes nothing.
            if (placeHolderResId != 0) {
                options.setPlaceHolderResId(placeHolderResId)
                options.setPlaceHolderDrawable(null)
            }
            return this
        }

        /**
         * 设置图片的加载优先级，不能保证先加载的一定最先显示出来
         */
        fun setPriority(priority: LoadPriority): Builder {
            options.setPriority(priority)
            return this
        }

        /**
         * 圆角半径
         */
        fun setRoundRadius(roundRadius: Int): Builder {
            // A radius of 0 keeps the earlier value, so ImageLoader.showRound(roundRadius = 0) on
            // a fresh Builder leaves the radius at 0.
            if (roundRadius != 0) {
                options.setRoundRadius(roundRadius)
            }
            return this
        }

        /**
         * 圆角类型!
         */
        fun setRoundType(roundType: RoundType): Builder {
            options.setRoundType(roundType)
            return this
        }

        /**
         * 圆角设置开启!
         */
        fun setRoundCorners(roundCorners: Boolean): Builder {
            options.setRoundCorners(roundCorners)
            return this
        }
    }

    /**
     * Read-only width and height pair, created only by Builder.setSize(width, height) within this
     * file.
     */
    class Size2(val width: Int, val height: Int)

}
