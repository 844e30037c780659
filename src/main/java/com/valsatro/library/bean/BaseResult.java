package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Common head of every reply: code (0 = success, 3 = login expired) and msg from the backend; errCode is -1 unless the
 * request itself failed (no network, bad reply), in which case it carries that error.
 */
public class BaseResult implements Serializable {

    private int code;
    private String msg;
    private int errCode = -1;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", msg='" + msg + "', errCode=" + errCode + '}';
    }
}
