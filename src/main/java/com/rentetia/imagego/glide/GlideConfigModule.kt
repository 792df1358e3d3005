/*
 * Configures Glide for the app's image loading. registerComponents points GlideUrl loading at the
 * shared OkHttp client and puts bitmap and GIF decoders in front of Glide's defaults for stream
 * and buffer input. It also adds a path that decodes an InputStream into SVG and transcodes it to
 * PictureDrawable. applyOptions runs while Glide is being built: it sets a 500 MB disk cache and
 * memory caches 1.2 times the default sizes, which the decoders later use through
 * glide.bitmapPool.
 */
package com.rentetia.imagego.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.caverock.androidsvg.SVG
import java.io.InputStream
import java.nio.ByteBuffer
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapDecoder
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.model.GlideUrl
import unnamed.ImageFormatDetector
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import unnamed.OkHttpClientHolder
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder
import com.bumptech.glide.load.resource.gif.StreamGifDecoder
import unnamed.SvgDecoder
import unnamed.SvgDrawableTranscoder

/**
 * glide适配自定义图片格式，包括gif和svg格式
 */
class GlideConfigModule : AppGlideModule() {

    /**
     * Prepend puts each decoder ahead of any already registered for the same data and resource
     * types, so these are tried first.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // 注册自定义解析器
        val downsampler = Downsampler(registry.imageHeaderParsers, context.resources.displayMetrics, glide.bitmapPool, glide.arrayPool)
        // One GIF decoder instance handles ByteBuffer input directly and is wrapped by
        // StreamGifDecoder for InputStream input.
        val byteBufferGifDecoder = ByteBufferGifDecoder(context, registry.imageHeaderParsers, glide.bitmapPool, glide.arrayPool)
        // Replace removes every registered GlideUrl-to-InputStream loader, so network image
        // requests go through the client from OkHttpClientHolder.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(OkHttpClientHolder.getClient()))
        // Both bitmap decoders share the one Downsampler built from the registry's header parsers,
        // display metrics and Glide's pools.
        registry.prepend("Bitmap", InputStream::class.java, Bitmap::class.java, StreamBitmapDecoder(downsampler, glide.arrayPool))
        registry.prepend("Bitmap", ByteBuffer::class.java, Bitmap::class.java, ByteBufferBitmapDecoder(downsampler))
        registry.prepend(InputStream::class.java, GifDrawable::class.java, StreamGifDecoder(registry.imageHeaderParsers, byteBufferGifDecoder, glide.arrayPool))
        registry.prepend(ByteBuffer::class.java, GifDrawable::class.java, byteBufferGifDecoder)

        // 注册SVG解码器和转码器
        registry
                .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
                .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    /**
     * The size 500 * 1024 * 1024L is computed as a Long, 524,288,000 bytes, in the directory from
     * ImageFormatDetector.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        //设置缓存地址 并调整缓存大小为500M
        val diskCache = DiskLruCacheWrapper.create(ImageFormatDetector.getCacheDir(context), 500 * 1024 * 1024L)
        // The factory lambda hands Glide the single cache instance created above.
        builder.setDiskCache { diskCache }
        // 内存计算器
        val calculator = MemorySizeCalculator.Builder(context).build()
        // 获取默认的缓存大小
        val bitmapPoolSize = calculator.bitmapPoolSize
        val memoryCacheSize = calculator.memoryCacheSize

        // 设置Bitmap池和内存缓存大小
        builder.setBitmapPool(LruBitmapPool((bitmapPoolSize * 1.2).toLong())) // 略大于默认以缓存更多图片
        // Example: a suggested memory cache of 20,000,000 bytes becomes 24,000,000. toLong
        // truncates the Double product, and the bitmap pool above is scaled the same way.
        builder.setMemoryCache(LruResourceCache((memoryCacheSize * 1.2).toLong()))
    }
}
