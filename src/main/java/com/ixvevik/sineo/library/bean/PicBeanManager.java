package com.ixvevik.sineo.library.bean;

import java.util.ArrayList;

/**
 * The picture slots of a photo page and the slot last chosen; the slot states are PicBean's.
 */
public class PicBeanManager {

    private ArrayList<PicBean> picBean;

    private int selected = -1;

    public static int statusEmpty() {
        return PicBean.PIC_DEF;
    }

    public static int statusChosen() {
        return PicBean.PIC_WAIT;
    }

    public static int statusUploaded() {
        return PicBean.PIC_SUCC;
    }

    public static int statusFailed() {
        return PicBean.PIC_FAIL;
    }

    public ArrayList<PicBean> getPicBean() {
        return picBean;
    }

    public void setPicBean(ArrayList<PicBean> picBean) {
        this.picBean = picBean;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
