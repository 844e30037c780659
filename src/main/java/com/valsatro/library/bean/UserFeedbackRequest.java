/*
 * Carries a piece of feedback or a complaint: the phone number, the text, a type, a
 * work_sheet_type and the order it concerns.
 */
package com.valsatro.library.bean;

/**
 * Feedback or a complaint
 */
public class UserFeedbackRequest extends BaseRequestBean {

    private String userphone;
    private String feedback;
    private String type;
    private String work_sheet_type;
    /**
     * order_id is a string and may stay null when the feedback is not tied to an order. Nothing
     * here checks that type and work_sheet_type agree.
     */
    private String order_id;

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWork_sheet_type() {
        return work_sheet_type;
    }

    public void setWork_sheet_type(String work_sheet_type) {
        this.work_sheet_type = work_sheet_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
