/*
 * Wraps every parser created by a playlist parser factory in a StreamKeyFilteringParser that holds
 * the given stream keys. Both createParser variants first delegate to the wrapped factory, and the
 * second passes its two arguments through unchanged.
 */
package unnamed;

import androidx.media3.common.StreamKey;

import java.util.List;

public final class StreamKeyFilteredFactory implements PlaylistParserFactory {
    public final PlaylistParserFactory mediaSourceFactory;
    public final List<StreamKey> streamKeys;

    public StreamKeyFilteredFactory(PlaylistParserFactory factory, List<StreamKey> streamKeys) {
        this.mediaSourceFactory = factory;
        // The list reference is kept as given and passed to every parser this factory creates.
        this.streamKeys = streamKeys;
    }

    @Override
    public androidx.media3.exoplayer.upstream.c.a<PlaylistBase> createParser() {
        return new StreamKeyFilteringParser<>(this.mediaSourceFactory.createParser(), this.streamKeys);
    }

    @Override
    public androidx.media3.exoplayer.upstream.c.a<PlaylistBase> createParser(androidx.media3.exoplayer.hls.playlist.c hlsPlaylistTracker, androidx.media3.exoplayer.hls.playlist.b hlsParserCallback) {
        return new StreamKeyFilteringParser<>(this.mediaSourceFactory.createParser(hlsPlaylistTracker, hlsParserCallback), this.streamKeys);
    }
}
