// Stand-in for HMS Site Kit's HwLocationType: the kind of place searched for (the types the app uses).
package com.huawei.hms.site.api.model;

public enum HwLocationType {
    ADDRESS
}
