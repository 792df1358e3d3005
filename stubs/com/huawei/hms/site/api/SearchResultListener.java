// Stand-in for HMS Site Kit's SearchResultListener: a search's result or error.
package com.huawei.hms.site.api;

import com.huawei.hms.site.api.model.SearchStatus;

public interface SearchResultListener<T> {
    void onSearchResult(T results);

    void onSearchError(SearchStatus status);
}
