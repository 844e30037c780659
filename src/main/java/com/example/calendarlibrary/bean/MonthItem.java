package com.example.calendarlibrary.bean;

import java.util.List;

/**
 * One month of a calendar: year, month (1-12) and its cells, blank leading cells first.
 */
public class MonthItem<T extends DateCell> {

    private int year;
    private int month;
    private List<T> list;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
