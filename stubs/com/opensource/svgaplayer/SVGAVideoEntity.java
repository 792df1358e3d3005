// Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation's size, frame rate and frame count (sprites are not rendered here).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final double videoWidth;
    private final double videoHeight;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(double videoWidth, double videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps;
        this.frames = frames;
    }

    public double getVideoWidth() { return videoWidth; }
    public double getVideoHeight() { return videoHeight; }
    public int getFPS() { return fps; }
    public int getFrames() { return frames; }
}
