package com.rentetia.baselibrary.weight.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view the app's pages create in code or declare in layouts; the page controllers
 * (X5WebViewController, H5WebPage) configure it.
 */
open class X5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs)
