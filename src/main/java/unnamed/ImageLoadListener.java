package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Callback pair for an image request. In Glide's listener convention, returning true means the
 * listener handled the result itself.
 */
public interface ImageLoadListener<R> {
    boolean onLoadFailed(GlideException glideException, Object o, GlideTarget<R> glideTarget, boolean first);

    boolean onResourceReady(R detailBean, Object obj, GlideTarget<R> glideTarget, DataSource dataSource, boolean isFirstResource);
}
