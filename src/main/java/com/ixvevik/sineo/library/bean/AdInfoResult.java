/*
 * Carries one list of AdinfoBean entries behind a getter and setter; the list is null until set
 * and is returned as stored.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.AdinfoBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

/**
 * 启动页信息
 */
public class AdInfoResult extends BaseResult {

    private List<AdinfoBean> adinfo;

    public List<AdinfoBean> getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(List<AdinfoBean> adinfo) {
        this.adinfo = adinfo;
    }
}
