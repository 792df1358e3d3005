package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https Uris through a {@link ModelDataLoader} for {@link WebUrl}s.
 *
 * @param <Data> The type of data that will be returned.
 */
public class UriLoader<Data> implements ModelDataLoader<Uri, Data> {
    /**
     * Matching is exact and case-sensitive, so "HTTP" is not handled.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<String>(Arrays.asList(
                    "http",
                    "https")));

    public final ModelDataLoader<WebUrl, Data> delegate;

    public UriLoader(ModelDataLoader<WebUrl, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelDataLoader.LoadResult<Data> buildLoadData(Uri uri, int width, int height,
            KeyedOptions options) {
        // The whole Uri string is passed on, so the query and fragment are kept.
        WebUrl glideUrl = new WebUrl(uri.toString());

        return delegate.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        // A relative Uri has a null scheme, and the set does not contain null, so it returns
        // false.
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from Uris.
     */
    public static class StreamFactory implements ModelDataLoaderFactory<Uri, InputStream> {

        @Override
        public ModelDataLoader<Uri, InputStream> build(LoaderRegistry multiFactory) {
            return new UriLoader<>(multiFactory.build(WebUrl.class, InputStream.class));
        }


        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
