/*
 * Holds a work order's photo records split into six lists of BillPhotoBean, one per BillPhotoEnum
 * category, plus a free-text comment. Each list is stored and returned as the same object with no
 * merging or copying, so a caller picking a list by category must map the enum constant to the
 * matching getter itself.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

/**
 * 工单图片记录
 */
public class BillRecordResult extends BaseResult {

    /**
     * Each list is null until set and is not replaced by an empty one, so a category with no
     * photos may come back as null; check before iterating.
     */
    private ArrayList<BillPhotoBean> print_car_rent_list;
    private ArrayList<BillPhotoBean> print_car_check_list;
    private ArrayList<BillPhotoBean> print_customer_info;
    private ArrayList<BillPhotoBean> print_settle_list;
    private ArrayList<BillPhotoBean> print_pos_ticket;
    private ArrayList<BillPhotoBean> print_other;
    /**
     * Plain text stored as given.
     */
    private String comment;

    public ArrayList<BillPhotoBean> getPrint_car_rent_list() {
        return print_car_rent_list;
    }

    public void setPrint_car_rent_list(ArrayList<BillPhotoBean> print_car_rent_list) {
        this.print_car_rent_list = print_car_rent_list;
    }

    public ArrayList<BillPhotoBean> getPrint_car_check_list() {
        return print_car_check_list;
    }

    public void setPrint_car_check_list(ArrayList<BillPhotoBean> print_car_check_list) {
        this.print_car_check_list = print_car_check_list;
    }

    public ArrayList<BillPhotoBean> getPrint_customer_info() {
        return print_customer_info;
    }

    public void setPrint_customer_info(ArrayList<BillPhotoBean> print_customer_info) {
        this.print_customer_info = print_customer_info;
    }

    public ArrayList<BillPhotoBean> getPrint_settle_list() {
        return print_settle_list;
    }

    public void setPrint_settle_list(ArrayList<BillPhotoBean> print_settle_list) {
        this.print_settle_list = print_settle_list;
    }

    public ArrayList<BillPhotoBean> getPrint_pos_ticket() {
        return print_pos_ticket;
    }

    public void setPrint_pos_ticket(ArrayList<BillPhotoBean> print_pos_ticket) {
        this.print_pos_ticket = print_pos_ticket;
    }

    public ArrayList<BillPhotoBean> getPrint_other() {
        return print_other;
    }

    public void setPrint_other(ArrayList<BillPhotoBean> print_other) {
        this.print_other = print_other;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList's own toString, which calls toString on each
        // BillPhotoBean; only comment is quoted.
        return "BillRecordResult{" +
                "print_car_rent_list=" + print_car_rent_list +
                ", print_car_check_list=" + print_car_check_list +
                ", print_customer_info=" + print_customer_info +
                ", print_settle_list=" + print_settle_list +
                ", print_pos_ticket=" + print_pos_ticket +
                ", print_other=" + print_other +
                ", comment='" + comment + '\'' +
                '}';
    }
}
