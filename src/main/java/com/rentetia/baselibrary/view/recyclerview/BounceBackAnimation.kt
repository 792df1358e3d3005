package com.rentetia.baselibrary.view.recyclerview

import android.view.animation.Animation
import android.view.animation.Transformation

class BounceBackAnimation(private val recyclerView: RightOpenRecycleView):Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The interpolated time falls from 1 to 0, so the offset shrinks from the release value.
        RightOpenRecycleView.setOffsetX(recyclerView,RightOpenRecycleView.getBounceStartOffset(recyclerView) * interpolatedTime);
        // At the end, zero and idle are forced so draw stops scaling.
        // cos(π/2) in floating point is about 6e-17, not 0, so the last frame is matched loosely.
        if (interpolatedTime <= 0.001f){
            RightOpenRecycleView.setOffsetX(recyclerView,0f);
            RightOpenRecycleView.setOpenState(recyclerView,0);
        }
        recyclerView.invalidate();
    }
}
