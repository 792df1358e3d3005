/*
 * Supplies a GuideListener for the device guide whose show and dismiss callbacks both do nothing.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import unnamed.GuideListener

class GuideCallback : GuideListener {
    override fun onGuideShow(controller: GuideOverlay) {

    }

    override fun onGuideDismiss(controller: GuideOverlay) {

    }
}
