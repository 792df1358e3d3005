/*
 * Hosts a native model-description view inside Flutter, with its text read from a file. When the
 * view attaches, the path in the "body" creation parameter is read, the text is bound into the
 * layout, a tap on the "more" area opens a content dialog with the same text, and the web view's
 * expand state is copied into the binding. getView hooks the web view's height notice so that
 * positive content heights reach whatever callback the host gave to setHeightCallback.
 */
package com.rentetia.sdprinter.flutter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.rentetia.libutils.Utils
import java.io.File
import unnamed.ContentDialog
import unnamed.ModelDescBinding
import unnamed.clickWithTrigger
import io.flutter.plugin.platform.PlatformView

class ModelDescPlatformView(context: Context, id: Int, private val creationParams: Map<String?, Any?>?) : PlatformView {
    val context: Context = context
    val binding: ModelDescBinding = ModelDescBinding.inflate(LayoutInflater.from(context))
    /**
     * Holds the one content dialog that showContentDialog reuses; it stays null until the first
     * call.
     */
    private var loadingDialog: ContentDialog? = null

    override fun getView(): View {
        // Only positive content heights are passed on, so a zero height before the page lays out
        // is never reported. The outer callback is read each time this runs, so one set after
        // getView still gets the heights.
        binding.webView.heightCallback = {
            if(binding.webView.getContentHeight() > 0) {
                if(heightCallback != null){
                    heightCallback?.invoke(binding.webView.getContentHeight())
                }
            }
        }
        return binding.root
    }

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
        val file = File(creationParams?.get("body").toString())
        // If the path names no existing file, the view stays empty and no click or expand
        // listeners are attached.
        if(file.exists()){
            val content = file.readText()
            binding.setContent(content)
            binding.moreLayout.clickWithTrigger { showContentDialog(content) }
            binding.webView.setListener(object : ThreeMFModelDescWebView.ExpandListener {
                override fun onExpandChanged(expand: Boolean) {
                    binding.setExpand(expand)
                }

            })
        }
    }

    override fun dispose() {
        // Destroys the web view when Flutter disposes of the platform view.
        binding.webView.destroy()
    }

    /**
     * Set by the host. While it is null, height notices are dropped.
     */
    private var heightCallback: ((Int) -> Unit)? = null

    fun setHeightCallback(callback: ((Int) -> Unit)?) {
        heightCallback = callback
    }

    fun showContentDialog(str: String){
        // The dialog is created lazily on the current activity
        if (loadingDialog == null) {
            val activity = Utils.getContext() as Activity
            loadingDialog = ContentDialog(activity)
        }
        // Each call replaces the text in the same dialog, so it shows the latest content.
        loadingDialog?.setContentText(str)
        loadingDialog?.show()
    }
}
