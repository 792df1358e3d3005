/*
 * Callbacks for a Glide load typed by resource R: failure with its GlideException, or a ready
 * resource with its DataSource; both return boolean.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface ImageLoadListener<R> {
    boolean onLoadFailed(GlideException glideException, Object o, Target<R> glideTarget, boolean first);

    boolean onResourceReady(R detailBean, Object obj, Target<R> glideTarget, DataSource dataSource, boolean isFirstResource);
}
