// Stand-in for HMS Site Kit's SearchService: nearby and keyword place search.
package com.huawei.hms.site.api;

import com.huawei.hms.site.api.model.NearbySearchRequest;
import com.huawei.hms.site.api.model.NearbySearchResponse;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

public interface SearchService {
    void nearbySearch(NearbySearchRequest request, SearchResultListener<NearbySearchResponse> listener);

    void textSearch(TextSearchRequest request, SearchResultListener<TextSearchResponse> listener);
}
