/*
 * Declares what a web controller must offer: file results (null for none), cookie updates and
 * lifecycle hooks.
 */
package com.rentetia.web.h5.base

import android.net.Uri

interface WebViewController  {
    fun onFilesSelected(fileUris: Array<Uri>?)
    fun setCookie(commonParams: HashMap<String, String>, reLoad: Boolean = false, callback: ((result: Boolean) -> Unit)? = null)
    fun resume()
    fun pause()
    fun destroy()
}
