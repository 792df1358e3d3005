// Stand-in for HMS Site Kit's SearchServiceFactory: there is no Site Kit service here, so every search reports an error.
package com.huawei.hms.site.api;

import android.content.Context;
import com.huawei.hms.site.api.model.NearbySearchRequest;
import com.huawei.hms.site.api.model.NearbySearchResponse;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

public class SearchServiceFactory {
    public static SearchService create(Context context, String apiKey) {
        return new SearchService() {
            @Override
            public void nearbySearch(NearbySearchRequest request, SearchResultListener<NearbySearchResponse> listener) {
                listener.onSearchError(unavailable());
            }

            @Override
            public void textSearch(TextSearchRequest request, SearchResultListener<TextSearchResponse> listener) {
                listener.onSearchError(unavailable());
            }
        };
    }

    private static SearchStatus unavailable() {
        return new SearchStatus("060001", "Site Kit service is not available");
    }
}
