// Stand-in for HMS Location's HWLocation: a position with its address fields.
package com.huawei.hms.location;

public class HWLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
