// Stand-in for an outside bean module's third-party account entry (a list element of ThirdPartyDetailResult; the
// code reads none of its fields).
package com.common.api.data.bean;

public class ThirdPartyBean {
}
