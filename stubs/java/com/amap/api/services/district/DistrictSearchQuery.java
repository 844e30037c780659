// Stand-in for AMap's district query: a(String) the keyword (a city), a(boolean) whether to give its boundary.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    String keywords;
    boolean showBoundary;

    public void a(String keywords) {
        this.keywords = keywords;
    }

    public void a(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
