// Stand-in for HMS Location's SettingsClient: the location-settings checker (nothing is asked here).
package com.huawei.hms.location;

public class SettingsClient {
}
