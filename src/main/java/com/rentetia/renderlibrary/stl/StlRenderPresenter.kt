/*
 * Loads an STL file through StlLoader and passes each stage to the view: progress reset to 0 on
 * start, progress updates, the parsed model on success, and one of two messages on failure.
 * Destroying the lifecycle owner cancels the loader.
 */
package com.rentetia.renderlibrary.stl

import com.rentetia.renderlibrary.R
import unnamed.StlLoadCallback
import unnamed.StlLoader
import unnamed.StlRenderContract
import androidx.lifecycle.LifecycleOwner

class StlRenderPresenter(val view: StlRenderContract.View) : StlRenderContract.Presenter {

    private val stlLoader = StlLoader()
    
    /**
     * Holds the last successfully loaded model and stays null until onSuccess runs.
     */
    private var model: STLObject? = null

    override fun onDestroy(owner: LifecycleOwner) {
        stlLoader.cancel()
    }

    override fun start() {

    }

    override fun loadFile(filePath: String) {
        stlLoader.load(filePath, object : StlLoadCallback {
            override fun onStart() {
                view.setProgress(0)
            }

            override fun onProgress(progress: Int) {
                view.setProgress(progress)
            }

            override fun onSuccess(stlObject: STLObject) {
                model = stlObject
                view.showModel(model!!)
            }

            // A not-found error goes through showMessage, any other error through showMessageRes.
            override fun onError(notFound: Boolean) {
                if (notFound) {
                    view.showMessage(R.string.lb_render_model_file_not_found)
                } else {
                    view.showMessageRes(R.string.lb_render_error_fetch_data)
                }
            }
        })
    }
}
