/*
 * Names four search events, covering searching for an address or city and choosing a result for
 * each.
 */
package com.valsatro.library.util;

/**
 * 选择公共事件
 */
public class SearchEvents {

    public static String searchAddressEvent = "E_SearchAddress";

    public static String chooseSearchAddressEvent = "E_ChooseSearchAddress";

    public static String searchCityEvent = "E_SearchCity";

    public static String chooseSearchCityEvent = "E_ChooseSearchCity";

}
