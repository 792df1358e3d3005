// Stand-in for HMS Site Kit's NearbySearchRequest: a search around a point.
package com.huawei.hms.site.api.model;

public class NearbySearchRequest {
    private String query;
    private Coordinate location;
    private HwLocationType hwPoiType;
    private Integer radius;
    private Integer pageIndex;
    private Integer pageSize;

    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public Coordinate getLocation() { return location; }
    public void setLocation(Coordinate location) { this.location = location; }
    public HwLocationType getHwPoiType() { return hwPoiType; }
    public void setHwPoiType(HwLocationType hwPoiType) { this.hwPoiType = hwPoiType; }
    public Integer getRadius() { return radius; }
    public void setRadius(Integer radius) { this.radius = radius; }
    public Integer getPageIndex() { return pageIndex; }
    public void setPageIndex(Integer pageIndex) { this.pageIndex = pageIndex; }
    public Integer getPageSize() { return pageSize; }
    public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
}
