package unnamed

import com.bumptech.glide.request.RequestOptions

/**
 * Glide RequestOptions that also carry ImageOptions' preload flag.
 */
class GlideRequestOptions : RequestOptions() {

  private var preload = false

  fun setPreload(preload: Boolean): GlideRequestOptions {
    this.preload = preload
    return this
  }
}
