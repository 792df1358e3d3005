/*
 * FetchOptions holds six mutable fetch settings, and the nested builder creates them. Both
 * constructors fill in the same defaults. The builder has a setter only for the media type, so
 * build returns the defaults with just that one field changed.
 */
package unnamed

class FetchOptions {
    var mediaType: p8.g
    var quality: Int
    var cacheEnabled: Boolean
    var resizeMode: p8.b
    var progressive: Boolean
    var timeoutMillis: Long

    constructor(){
        this.mediaType = p8.c.a
        // The default quality comes from n8.b.a() on each construction, so it is not fixed once
        // for the class.
        this.quality = n8.b.a()
        this.cacheEnabled = false
        this.resizeMode = p8.b.a.a
        this.progressive = false
        this.timeoutMillis = 0L
    }

    class FetchOptionsBuilder{
        private var mediaType: p8.g
        private var quality: Int
        private var cacheEnabled: Boolean
        private var resizeMode: p8.b
        private var progressive: Boolean
        private var timeoutMillis: Long

        constructor(){
            this.mediaType = p8.c.a
            this.quality = n8.b.a()
            this.cacheEnabled = false
            this.resizeMode = p8.b.a.a
            this.progressive = false
            this.timeoutMillis = 0L
        }

        fun setMediaType(mediaType: p8.g): FetchOptionsBuilder{
            this.mediaType = mediaType
            // Returns the same builder so that calls can be chained.
            return this
        }

        fun build(): FetchOptions {
            // The new instance first gets its own defaults, then every field is overwritten from
            // the builder, so none of the constructor's values survive.
            val options = FetchOptions()
            options.mediaType = this.mediaType
            options.quality = this.quality
            options.cacheEnabled = this.cacheEnabled
            options.resizeMode = this.resizeMode
            options.progressive = this.progressive
            options.timeoutMillis = this.timeoutMillis
            return options
        }
    }
}
