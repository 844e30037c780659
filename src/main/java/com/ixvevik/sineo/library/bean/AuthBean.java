/*
 * Records an authentication state as a status text, an integer process code, a rejection reason
 * and a reapply value, with plain accessors and a toString listing all four.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * 司机认证状态
 */
public class AuthBean extends BaseBean {
    /**
     * Fixed serialization id; changing it stops older serialized forms of this class from loading.
     */
    private static final long serialVersionUID = 3852198926296843635L;
    /** 认证状态 */
    private String status; // 状态
    /**
     * 流程状态
     */
    private int status_code; // 流程状态
    /** 拒绝原因 */
    private String comments; // 拒绝原因
    /**
     * Starts at 1 rather than 0, so an instance whose reapply is never set reports 1, while
     * status_code defaults to 0.
     */
    private int reapply = 1; // 是否能重新申请

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getReapply() {
        return reapply;
    }

    public void setReapply(int reapply) {
        this.reapply = reapply;
    }

    @Override
    public String toString() {
        return "Auth [status=" + status + ", status_code=" + status_code
                + ", comments=" + comments + ", reapply=" + reapply + "]";
    }
}
