package com.rentetia.baselibrary.weight

import unnamed.FrameProgressListener

/**
 * Every event is ignored, so using this as the callback adds no behaviour.
 */
class UploadAnimCallback: FrameProgressListener {
    override fun onProgress(frame: Int, percentage: Double) {
    }

    override fun onStart() {
    }

    override fun onEnd() {
    }
}
