/*
 * Holds the bounds and current choice of an hour and minute picker as five plain ints, read and
 * written only through getters and setters. Nothing ties the values together, so the caller must
 * keep startHour at most endHour and keep the selection inside that range itself. toString prints
 * all five values.
 */
package com.example.calendarlibrary.bean;

/**
 * The hours and minutes a time wheel offers: from startHour:startMinute to endHour, with the
 * selected hour and minute.
 */
public class HourMinuteRangeBean {

    private int startHour;
    /**
     * Only the start has a minute; the end is bounded by its hour alone.
     */
    private int startMinute;
    private int endHour;
    private int selectedHour;
    private int selectedMinute;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    public void setSelectedHour(int selectedHour) {
        this.selectedHour = selectedHour;
    }

    public int getSelectedMinute() {
        return selectedMinute;
    }

    public void setSelectedMinute(int selectedMinute) {
        this.selectedMinute = selectedMinute;
    }

    @Override
    public String toString() {
        return "HourMinuteRangeBean{startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour
                + ", selectedHour=" + selectedHour + ", selectedMinute=" + selectedMinute + '}';
    }
}
