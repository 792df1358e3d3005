/*
 * Declares two ways to get a v: with no input, or from a list of v and integer lists.
 */
package unnamed;

import androidx.media3.exoplayer.source.v;

import java.util.List;

public interface MediaSourceProvider {
    v getPrimarySource();

    v combineSources(List<? extends v> primarySource, List<List<Integer>> secondaryAttachment);
}
