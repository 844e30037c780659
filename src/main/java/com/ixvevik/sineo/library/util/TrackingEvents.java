/*
 * Holds the string ids passed as event names to the analytics calls. The value of each constant,
 * not its name, is what gets reported, so changing a value changes the event id seen in the
 * reports.
 */
package com.ixvevik.sineo.library.util;

/**
 * Event ids the older screens report through ActivityTracker.onEvent (the ix.e/ix.f/ix.utils TrackingEvents
 * callers point here), each its own name in lower case.
 */
public class TrackingEvents {
    public static final String BOOK = "book";
    public static final String CALENDAR = "calendar";
    public static final String CAR_TYPE_DETAIL = "car_type_detail";
    public static final String CHECK_MORE = "check_more";
    public static final String CLICK_PAY = "click_pay";
    public static final String CLICK_SITE = "click_site";
    public static final String FINISH = "finish";
    public static final String HOW_TO_RENT = "how_to_rent";
    public static final String IDENTIFICATION_SUBMIT = "identification_submit";
    public static final String LEVEL_UPGRADE = "level_upgrade";
    /**
     * PICKUP_TIME and PICK_UP_TIME are different strings, so they are counted as two separate
     * events.
     */
    public static final String PICKUP_TIME = "pickup_time";
    public static final String PICK_UP_TIME = "pick_up_time";
    public static final String REMOTE_CITY = "remote_city";
    public static final String RETURN_TIME = "return_time";
    public static final String SCREEN_SELECT = "screen_select";
    public static final String SEARCH_CAR = "search_car";
    public static final String SERVICE_PHONE = "service_phone";
    public static final String SHARE = "share";
    public static final String SITE_DETAIL = "site_detail";
    public static final String SITE_LIST = "site_list";
    /**
     * SITE_LIST_SELECT is an event id of its own, not a property sent with SITE_LIST.
     */
    public static final String SITE_LIST_SELECT = "site_list_select";
    public static final String TAKE_ADDRESS = "take_address";
    public static final String TAKE_CAR = "take_car";
    public static final String TIME_SELECT = "time_select";
}
