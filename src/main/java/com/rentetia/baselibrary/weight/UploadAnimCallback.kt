/*
 * Player callback with empty handlers, so step, pause and finish events are ignored.
 */
package com.rentetia.baselibrary.weight

import com.opensource.svgaplayer.SVGACallback

class UploadAnimCallback: SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onPause() {
    }

    override fun onFinished() {
    }
}
