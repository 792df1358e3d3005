// Stand-in for HMS Site Kit's TextSearchRequest: a search by keyword.
package com.huawei.hms.site.api.model;

public class TextSearchRequest {
    private String query;
    private HwLocationType hwPoiType;
    private Integer pageIndex;
    private Integer pageSize;

    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public HwLocationType getHwPoiType() { return hwPoiType; }
    public void setHwPoiType(HwLocationType hwPoiType) { this.hwPoiType = hwPoiType; }
    public Integer getPageIndex() { return pageIndex; }
    public void setPageIndex(Integer pageIndex) { this.pageIndex = pageIndex; }
    public Integer getPageSize() { return pageSize; }
    public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
}
