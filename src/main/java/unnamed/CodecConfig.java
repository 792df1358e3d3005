/*
 * Immutable bundle of what a media codec setup needs: source, format, config source, output
 * surface, crypto and a decoder event listener. Each of the two factories leaves either the
 * surface or the listener null.
 */
package unnamed;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public final class CodecConfig {

    public final MediaSource source;
    public final MediaFormat format;
    public final ConfigSource dispatcher;
    public final Surface surface;
    public final MediaCrypto crypto;
    public final DecoderEventListener eventListener;

    /**
     * Stores the references as given and checks none of them for null, so callers decide which
     * parts may be absent.
     */
    public CodecConfig(
            MediaSource mediaSource,
            MediaFormat mediaFormat,
            ConfigSource configSource,
            Surface surface,
            MediaCrypto mediaCrypto,
            DecoderEventListener decoderEventListener) {
        this.source = mediaSource;
        this.format = mediaFormat;
        this.dispatcher = configSource;
        this.surface = surface;
        this.crypto = mediaCrypto;
        this.eventListener = decoderEventListener;
    }

    public static CodecConfig createWithoutSurface(MediaSource mediaSource, MediaFormat mediaFormat, ConfigSource configSource, MediaCrypto mediaCrypto, DecoderEventListener decoderEventListener) {
        return new CodecConfig(mediaSource, mediaFormat, configSource, null, mediaCrypto, decoderEventListener);
    }

    /**
     * Leaves eventListener null, so any code that reads it must handle a missing listener.
     */
    public static CodecConfig createWithSurface(MediaSource mediaSource, MediaFormat mediaFormat, ConfigSource configSource, Surface surface, MediaCrypto mediaCrypto) {
        return new CodecConfig(mediaSource, mediaFormat, configSource, surface, mediaCrypto, null);
    }
}
