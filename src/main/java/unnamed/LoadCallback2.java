/*
 * Callback contract for a resource load: it reports success with the resource and its data source,
 * or failure with a GlideException, and it exposes a lock object.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public interface LoadCallback2 {
    Object getLock();

    void onFailure(GlideException exception);

    void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);
}
