// Stand-in for GSYVideoPlayer's GSYRenderView: the surface view a video is drawn on.
package com.shuyu.gsyvideoplayer.render;

import android.view.View;

public class GSYRenderView {
    private View showView;

    public View getShowView() {
        return showView;
    }

    public void setShowView(View view) {
        this.showView = view;
    }
}
