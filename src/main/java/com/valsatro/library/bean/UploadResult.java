/*
 * Reports the uploaded file back as one string, file1, which is null until set.
 */
package com.valsatro.library.bean;

/**
 * Reply of a file upload
 */
public class UploadResult extends BaseResult {

    private String file1;

    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }
}
