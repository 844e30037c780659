package com.ixvevik.sineo.library.util;

/**
 * Event ids of the older screens' analytics (ActivityTracker / EventTracker), as they are reported.
 */
public class EventIds {
    public static final String AVAILABLE_CAR_CLICK = "available_car_click";
    public static final String ADVANCE_BACK = "advance_back";
    public static final String RELET = "relet";
    public static final String MINE_AUTH_STATUS = "mine_auth_status";
    public static final String MINE_AVATAR = "mine_avatar";
    public static final String MINE_FEEDBACK = "mine_feedback";
}
