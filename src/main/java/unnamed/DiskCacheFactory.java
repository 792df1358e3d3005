/*
 * Builds a Glide disk LRU cache of maxSize in a directory obtained at build time, returning null
 * when no usable directory exists.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

public class DiskCacheFactory implements DiskCacheStore.Builder {
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public DiskCacheFactory(DirectoryProvider directoryProvider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskCacheStore build() {
        File cacheDir = directoryProvider.getDirectory();
        if (cacheDir == null) {
            return null;
        }

        // An existing directory skips mkdirs and a missing one is created. If creation fails, for
        // instance because a file holds the path, no cache is built.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return null;
        }

        return DiskLruCacheWrapper.create(cacheDir, maxSize);
    }

    /**
     * Supplies the cache directory.
     */
    public interface DirectoryProvider {
        /**
         * Returns the cache directory or {@code null} if there is none.
         */
        File getDirectory();
    }
}
