// Stand-in for HMS Site Kit's TextSearchResponse: the places found and their total count.
package com.huawei.hms.site.api.model;

import java.util.List;

public class TextSearchResponse {
    private int totalCount;
    private List<Site> sites;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<Site> getSites() { return sites; }
    public void setSites(List<Site> sites) { this.sites = sites; }
}
