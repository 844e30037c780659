/*
 * Holds one page of OrdersBean entries on top of what BaseResult carries. The list stays null
 * until it is set.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * A page of orders
 */
public class OrderListResult extends BaseResult {

    private ArrayList<OrdersBean> orders;

    public ArrayList<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrdersBean> orders) {
        this.orders = orders;
    }
}
