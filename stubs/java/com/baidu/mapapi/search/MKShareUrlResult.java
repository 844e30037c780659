// Stand-in for the legacy Baidu search API's ShareUrlResult type: a result kind the listener declares and this stand-in never
// produces (it runs no such search).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
    MKShareUrlResult() {
    }
}
