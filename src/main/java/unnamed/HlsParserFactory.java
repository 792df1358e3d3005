/*
 * Hands out HlsPlaylistParser instances through the two qb8 methods, one without context and one
 * tied to earlier playlists.
 */
package unnamed;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

/** A factory for {@link HlsPlaylistParser} instances. */
public final class HlsParserFactory implements qb8 {

  @Override
  public ParsingLoadable.Parser<pb8> a() {
    // A parser with no context, used when no earlier playlist is available.
    return new HlsPlaylistParser();
  }

  @Override
  public ParsingLoadable.Parser<pb8> b(HlsMultivariantPlaylist multivariantPlaylist,
      HlsMediaPlaylist previousMediaPlaylist) {
    // Gives the parser the multivariant playlist and the previous media playlist, so a refreshed
    // media playlist is parsed against them.
    return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
  }
}
