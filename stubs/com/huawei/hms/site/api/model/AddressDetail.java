// Stand-in for HMS Site Kit's AddressDetail: the parts of a place's address.
package com.huawei.hms.site.api.model;

public class AddressDetail {
    private String locality;
    private String adminArea;

    public String getLocality() { return locality; }
    public void setLocality(String locality) { this.locality = locality; }
    public String getAdminArea() { return adminArea; }
    public void setAdminArea(String adminArea) { this.adminArea = adminArea; }
}
