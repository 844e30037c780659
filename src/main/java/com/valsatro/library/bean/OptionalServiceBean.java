/*
 * Groups the optional services of a car type under one comment text. datas is returned as stored,
 * so it is null until set, and changes to the returned list change this bean.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The optional services of a car type
 */
public class OptionalServiceBean implements Serializable {

    private String comment;
    private ArrayList<OptionalServiceDatasBean> datas;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<OptionalServiceDatasBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<OptionalServiceDatasBean> datas) {
        this.datas = datas;
    }
}
