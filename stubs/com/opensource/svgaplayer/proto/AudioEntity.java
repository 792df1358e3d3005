// Stand-in for SVGAPlayer's proto AudioEntity: an audio clip and the frames it plays over.
package com.opensource.svgaplayer.proto;

public final class AudioEntity {
    public final String audioKey;
    public final Integer startFrame;
    public final Integer endFrame;
    public final Integer startTime;
    public final Integer totalTime;

    public AudioEntity(String audioKey, Integer startFrame, Integer endFrame, Integer startTime, Integer totalTime) {
        this.audioKey = audioKey;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startTime = startTime;
        this.totalTime = totalTime;
    }
}
