package com.example.calendarlibrary.bean;

/**
 * One cell of a month grid: the day of the month, the index of its month in the list, whether it is
 * today, and its type (0 selectable, 1 blank, 2 disabled, higher values mark a selection; see
 * LibDateAdapter).
 */
public class DateCell {

    private int date;
    private int monthIndex;
    private int type;
    private boolean today;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
