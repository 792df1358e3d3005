/*
 * Fills a MediaSpec through its static setters, calling copyOnWrite before each change and
 * returning itself so calls can be chained.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzjk;

public final class MediaSpecBuilder extends LiteMessageBuilder implements LiteMessageOrBuilder {
    public MediaSpecBuilder() {
        if (true) {
            throw null;
        }
        super(null);
    }

    public final MediaSpecBuilder setDeviceInfo(zzjk value) {
        copyOnWrite();
        MediaSpec.setDeviceInfo((MediaSpec)this.instance, value);
        return this;
    }

    public final MediaSpecBuilder setCryptoKey(CryptoKey value) {
        copyOnWrite();
        MediaSpec.setCryptoKey((MediaSpec)this.instance, value);
        return this;
    }

    public final MediaSpecBuilder setVideoTrack(VideoTrackBuilder value) {
        copyOnWrite();
        // The given track builder is built first, and the built message is stored rather than the
        // builder.
        MediaSpec.setVideoTrack((MediaSpec)this.instance, (VideoTrack)value.build());
        return this;
    }

    public final MediaSpecBuilder setAudioTrack(AudioTrackBuilder value) {
        copyOnWrite();
        // Same as the video track: the audio builder is built and its result stored.
        MediaSpec.setAudioTrack((MediaSpec)this.instance, (AudioTrack)value.build());
        return this;
    }

    public final MediaSpecBuilder setFlags(int value) {
        copyOnWrite();
        MediaSpec.setFlags((MediaSpec)this.instance, value);
        return this;
    }

    /**
     * Starts from MediaSpec's default instance.
     */
    public MediaSpecBuilder(BuilderMarker marker) {
        super(MediaSpec.getDefaultInstance());
    }

}
