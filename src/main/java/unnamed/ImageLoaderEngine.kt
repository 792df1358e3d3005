package unnamed

/** The picker's image engine (thumbnails, previews, bitmaps through the app's ImageLoader). */
typealias ImageLoaderEngine = com.rentetia.libpicture.helper.pickpicture.Glide4Engine
