// Stand-in for HMS Site Kit's Site: one place found by a search.
package com.huawei.hms.site.api.model;

public class Site {
    private String name;
    private String formatAddress;
    private Coordinate location;
    private AddressDetail address;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFormatAddress() { return formatAddress; }
    public void setFormatAddress(String formatAddress) { this.formatAddress = formatAddress; }
    public Coordinate getLocation() { return location; }
    public void setLocation(Coordinate location) { this.location = location; }
    public AddressDetail getAddress() { return address; }
    public void setAddress(AddressDetail address) { this.address = address; }
}
